// Stand-in for Minecraft's net.minecraft.nbt.CompoundTag.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class CompoundTag implements Tag {

    private final Map<String, Tag> tags = new LinkedHashMap<>();

    public byte getId() {
        return TAG_COMPOUND;
    }

    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((key, tag) -> copy.put(key, tag.copy()));
        return copy;
    }

    public String getAsString() {
        return toString();
    }

    public Set<String> getAllKeys() {
        return tags.keySet();
    }

    public boolean isEmpty() {
        return tags.isEmpty();
    }

    /**
     * A null tag is stored here; Minecraft throws IllegalArgumentException for it.
     */
    public Tag put(String key, Tag tag) {
        return tags.put(key, tag);
    }

    public void putString(String key, String value) {
        put(key, StringTag.valueOf(value));
    }

    public void putInt(String key, int value) {
        put(key, IntTag.valueOf(value));
    }

    public void putShort(String key, short value) {
        put(key, ShortTag.valueOf(value));
    }

    public void putLong(String key, long value) {
        put(key, LongTag.valueOf(value));
    }

    public void putFloat(String key, float value) {
        put(key, FloatTag.valueOf(value));
    }

    public void putBoolean(String key, boolean value) {
        put(key, ByteTag.valueOf(value));
    }

    public Tag get(String key) {
        return tags.get(key);
    }

    public boolean contains(String key) {
        return tags.containsKey(key);
    }

    public boolean contains(String key, int type) {
        Tag tag = tags.get(key);
        return tag != null && (tag.getId() == type || type == TAG_ANY_NUMERIC && tag instanceof NumericTag);
    }

    public void remove(String key) {
        tags.remove(key);
    }

    private NumericTag number(String key) {
        return tags.get(key) instanceof NumericTag number ? number : IntTag.valueOf(0);
    }

    public int getInt(String key) {
        return number(key).getAsInt();
    }

    public short getShort(String key) {
        return number(key).getAsShort();
    }

    public long getLong(String key) {
        return number(key).getAsLong();
    }

    public float getFloat(String key) {
        return number(key).getAsFloat();
    }

    public boolean getBoolean(String key) {
        return number(key).getAsByte() != 0;
    }

    public String getString(String key) {
        return tags.get(key) instanceof StringTag string ? string.getAsString() : "";
    }

    public CompoundTag getCompound(String key) {
        return tags.get(key) instanceof CompoundTag compound ? compound : new CompoundTag();
    }

    public ListTag getList(String key, int type) {
        return tags.get(key) instanceof ListTag list && (list.isEmpty() || list.get(0).getId() == type)
                ? list : new ListTag();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CompoundTag other && tags.equals(other.tags);
    }

    @Override
    public int hashCode() {
        return tags.hashCode();
    }

    /**
     * Keys print in insertion order here; Minecraft's SNBT output sorts them, so {b:1,a:2} prints
     * as {a:2,b:1} there.
     */
    @Override
    public String toString() {
        return tags.entrySet().stream()
                .map(e -> (e.getKey().matches("[A-Za-z0-9._+-]+") ? e.getKey() : StringTag.quoteAndEscape(e.getKey()))
                        + ":" + e.getValue())
                .collect(Collectors.joining(",", "{", "}"));
    }
}
