// Stand-in for Minecraft's net.minecraft.world.entity.player.Player.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {

    public static final String PERSISTED_NBT_TAG = "PlayerPersisted";

    public int experienceLevel;
    private final GameProfile gameProfile;
    private final Inventory inventory = new Inventory();

    protected Player(Level level, GameProfile gameProfile) {
        super(EntityType.PLAYER, level);
        this.gameProfile = gameProfile;
        this.uuid = gameProfile.getId();
    }

    public GameProfile getGameProfile() {
        return gameProfile;
    }

    public Component getName() {
        return Component.literal(gameProfile.getName());
    }

    public Inventory getInventory() {
        return inventory;
    }

    public ItemStack getMainHandItem() {
        return inventory.getSelected();
    }

    public Iterable<ItemStack> getArmorSlots() {
        return inventory.armor;
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        inventory.armor.set(slot.getIndex(), stack);
    }

    public void giveExperienceLevels(int levels) {
        // Only clamps the level at zero. When the level falls below zero, Minecraft also resets
        // experience progress and total.
        experienceLevel = Math.max(0, experienceLevel + levels);
    }

    public abstract boolean isCreative();
}
