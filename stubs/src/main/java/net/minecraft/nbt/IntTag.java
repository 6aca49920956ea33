// Stand-in for Minecraft's net.minecraft.nbt.IntTag.
package net.minecraft.nbt;

public final class IntTag extends NumericTag {

    private IntTag(int value) {
        super(value, 3, "");
    }

    public static IntTag valueOf(int value) {
        // Builds a new tag every time, whereas Minecraft returns cached instances for small
        // values.
        return new IntTag(value);
    }
}
