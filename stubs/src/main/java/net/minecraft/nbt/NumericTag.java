// Stand-in for Minecraft's net.minecraft.nbt.NumericTag.
package net.minecraft.nbt;

import java.util.Objects;

public abstract class NumericTag implements Tag {

    private final Number value;
    private final byte id;
    private final String suffix;

    NumericTag(Number value, int id, String suffix) {
        this.value = value;
        this.id = (byte) id;
        this.suffix = suffix;
    }

    public byte getId() {
        return id;
    }

    public Tag copy() {
        return this;
    }

    public String getAsString() {
        return value.toString();
    }

    /**
     * Float and double values truncate toward zero here (-1.5 gives -1); Minecraft's FloatTag and
     * DoubleTag floor them (-2).
     */
    public int getAsInt() {
        return value.intValue();
    }

    public long getAsLong() {
        return value.longValue();
    }

    public float getAsFloat() {
        return value.floatValue();
    }

    public byte getAsByte() {
        return value.byteValue();
    }

    public short getAsShort() {
        return value.shortValue();
    }

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && value.equals(((NumericTag) o).value);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, value);
    }

    @Override
    public String toString() {
        return value + suffix;
    }
}
