// Stand-in for Minecraft's net.minecraft.nbt.ByteTag.
package net.minecraft.nbt;

public final class ByteTag extends NumericTag {

    private ByteTag(byte value) {
        super(value, 1, "b");
    }

    /**
     * Both factories build a new tag on every call, whereas Minecraft hands out cached instances.
     */
    public static ByteTag valueOf(byte value) {
        return new ByteTag(value);
    }

    public static ByteTag valueOf(boolean value) {
        return new ByteTag((byte) (value ? 1 : 0));
    }
}
