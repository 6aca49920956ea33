// Stand-in for Minecraft's net.minecraft.nbt.FloatTag.
package net.minecraft.nbt;

public final class FloatTag extends NumericTag {

    private FloatTag(float value) {
        super(value, 5, "f");
    }

    public static FloatTag valueOf(float value) {
        // Builds a new tag every time, whereas Minecraft returns a shared instance for zero.
        return new FloatTag(value);
    }
}
