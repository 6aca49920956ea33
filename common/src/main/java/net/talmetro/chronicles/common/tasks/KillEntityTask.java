/*
 * A counted task that adds one to the player's progress for each killed entity whose type id
 * matches a stored string. It saves that string and a flag together with the counter settings.
 */
package net.talmetro.chronicles.common.tasks;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;

/** Killing a number of one kind of entity. */
public class KillEntityTask extends CountedTask {

    /**
     * This is compared with the full namespaced id string, so it has to include the namespace.
     * With "minecraft:zombie" a zombie kill counts, but a bare "zombie" never matches.
     */
    private final String entity;
    /** Kept and saved; nothing here reads it. */
    private final boolean flag;

    public KillEntityTask(ResourceLocation taskId, Component title, String entity, int count, boolean flag) {
        super(taskId, title, count);
        this.entity = entity;
        this.flag = flag;
    }

    public void onKill(ServerPlayer player, LivingEntity killed) {
        // Only the entity type is checked here, not how it died.
        if (EntityType.getKey(killed.getType()).toString().equals(entity)) {
            addProgress(player, 1);
        }
    }

    @Override
    public CompoundTag serializeNBT() {
        CompoundTag tag = super.serializeNBT();
        tag.putString("entity", entity);
        tag.putBoolean("flag", flag);
        return tag;
    }
}
