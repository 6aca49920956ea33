// Stand-in for Minecraft's net.minecraft.nbt.ListTag.
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class ListTag extends AbstractList<Tag> implements Tag {

    private final List<Tag> list = new ArrayList<>();

    public byte getId() {
        return TAG_LIST;
    }

    public ListTag copy() {
        ListTag copy = new ListTag();
        list.forEach(tag -> copy.add(tag.copy()));
        return copy;
    }

    public String getAsString() {
        return toString();
    }

    @Override
    public Tag get(int index) {
        return list.get(index);
    }

    public CompoundTag getCompound(int index) {
        return list.get(index) instanceof CompoundTag tag ? tag : new CompoundTag();
    }

    @Override
    public int size() {
        return list.size();
    }

    /**
     * Accepts any element type; Minecraft's ListTag throws UnsupportedOperationException for a
     * type unlike its existing elements.
     */
    @Override
    public void add(int index, Tag tag) {
        list.add(index, tag);
    }

    @Override
    public String toString() {
        return list.toString().replace(", ", ",");
    }
}
