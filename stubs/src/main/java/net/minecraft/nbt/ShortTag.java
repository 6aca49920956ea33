// Stand-in for Minecraft's net.minecraft.nbt.ShortTag.
package net.minecraft.nbt;

public final class ShortTag extends NumericTag {

    private ShortTag(short value) {
        super(value, 2, "s");
    }

    public static ShortTag valueOf(short value) {
        // Builds a new tag every time, whereas Minecraft returns cached instances for small
        // values.
        return new ShortTag(value);
    }
}
