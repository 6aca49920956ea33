// Stand-in for Minecraft's net.minecraft.nbt.DoubleTag.
package net.minecraft.nbt;

public final class DoubleTag extends NumericTag {

    private DoubleTag(double value) {
        super(value, 6, "d");
    }

    public static DoubleTag valueOf(double value) {
        // Builds a new tag every time, whereas Minecraft returns a shared instance for zero.
        return new DoubleTag(value);
    }
}
