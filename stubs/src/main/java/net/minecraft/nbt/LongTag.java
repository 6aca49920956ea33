// Stand-in for Minecraft's net.minecraft.nbt.LongTag.
package net.minecraft.nbt;

public final class LongTag extends NumericTag {

    private LongTag(long value) {
        super(value, 4, "L");
    }

    public static LongTag valueOf(long value) {
        // Builds a new tag every time, whereas Minecraft returns cached instances for small
        // values.
        return new LongTag(value);
    }
}
