package net.talmetro.chronicles.capability;

import java.util.function.Consumer;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.talmetro.chronicles.PhoenixChronicles;

/**
 * A player's quest progress, kept with the player in the persisted part of its persistent data
 * ({@link Player#PERSISTED_NBT_TAG}), which outlives death and respawn, under the mod id: quest states, task
 * progress, claimed quests and the choice boxes that wait for a pick. Each player has their own, so one quest
 * object serves every player.
 */
public final class TaskProgressAccess {

    private TaskProgressAccess() {}

    /** Hands the player's own progress tag for one task to {@code edit}; what it changes is kept. */
    public static void with(ServerPlayer player, ResourceLocation taskId, Consumer<CompoundTag> edit) {
        edit.accept(get(player, taskId));
    }

    /** The player's own progress tag for one task, empty until the task first records something. */
    public static CompoundTag get(ServerPlayer player, ResourceLocation taskId) {
        return child(section(player, "tasks"), taskId.toString());
    }

    /** Drops the player's progress on one task. */
    public static void reset(ServerPlayer player, ResourceLocation taskId) {
        section(player, "tasks").remove(taskId.toString());
    }

    /** One named part of the player's quest data, made empty on first use. */
    public static CompoundTag section(ServerPlayer player, String name) {
        return child(child(child(player.getPersistentData(), Player.PERSISTED_NBT_TAG), PhoenixChronicles.MODID), name);
    }

    private static CompoundTag child(CompoundTag parent, String key) {
        if (!parent.contains(key, Tag.TAG_COMPOUND)) {
            parent.put(key, new CompoundTag());
        }
        return parent.getCompound(key);
    }
}
