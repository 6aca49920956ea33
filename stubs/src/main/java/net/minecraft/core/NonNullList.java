// Stand-in for Minecraft's net.minecraft.core.NonNullList.
package net.minecraft.core;

import java.util.AbstractList;
import java.util.Arrays;
import java.util.List;

public class NonNullList<E> extends AbstractList<E> {

    private final List<E> list;

    private NonNullList(List<E> list) {
        this.list = list;
    }

    @SuppressWarnings("unchecked")
    public static <E> NonNullList<E> withSize(int size, E defaultValue) {
        Object[] values = new Object[size];
        Arrays.fill(values, defaultValue);
        return new NonNullList<>(Arrays.asList((E[]) values));
    }

    @Override
    public E get(int index) {
        return list.get(index);
    }

    @Override
    public E set(int index, E value) {
        // This stub accepts null here and in withSize, unlike Minecraft's NonNullList, which
        // rejects null values.
        return list.set(index, value);
    }

    @Override
    public int size() {
        return list.size();
    }
}
