// Stand-in for Minecraft's net.minecraft.nbt.NbtUtils.
package net.minecraft.nbt;

public final class NbtUtils {

    private NbtUtils() {}

    public static boolean compareNbt(Tag expected, Tag actual, boolean compareListTag) {
        if (expected == actual || expected == null) {
            return true;
        }
        if (actual == null || expected.getClass() != actual.getClass()) {
            return false;
        }
        if (expected instanceof CompoundTag wanted) {
            CompoundTag found = (CompoundTag) actual;
            return wanted.getAllKeys().stream()
                    .allMatch(key -> found.contains(key) && compareNbt(wanted.get(key), found.get(key), compareListTag));
        }
        if (expected instanceof ListTag wanted && compareListTag) {
            ListTag found = (ListTag) actual;
            return wanted.isEmpty() ? found.isEmpty()
                    : wanted.stream().allMatch(element -> found.stream().anyMatch(other -> compareNbt(element, other, true)));
        }
        return expected.equals(actual);
    }
}
