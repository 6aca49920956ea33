// Stand-in for Minecraft's net.minecraft.nbt.StringTag.
package net.minecraft.nbt;

public final class StringTag implements Tag {

    private final String value;

    private StringTag(String value) {
        this.value = value;
    }

    public static StringTag valueOf(String value) {
        return new StringTag(value);
    }

    /**
     * Always double-quotes; Minecraft single-quotes text whose first quote mark is a double quote.
     */
    public static String quoteAndEscape(String text) {
        return '"' + text.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }

    public byte getId() {
        return TAG_STRING;
    }

    public Tag copy() {
        return this;
    }

    public String getAsString() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof StringTag other && value.equals(other.value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        return quoteAndEscape(value);
    }
}
