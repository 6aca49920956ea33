// Stand-in for Minecraft's net.minecraft.world.entity.EquipmentSlot.
package net.minecraft.world.entity;

public enum EquipmentSlot {
    HEAD(3);

    private final int index;

    EquipmentSlot(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
