package net.talmetro.chronicles.common.tasks;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.talmetro.chronicles.common.model.QuestTask;

/**
 * A task that wants a number of matching items. Without {@code consume} the player only has to hold them; with it,
 * the task is a hand-in: the items count once {@link #submit submitted}, which takes them from the inventory.
 */
public abstract class ItemCountTask extends QuestTask {

    protected final int count;
    protected final boolean consume;

    protected ItemCountTask(ResourceLocation taskId, Component title, int count, boolean consume) {
        super(taskId, title);
        this.count = count;
        this.consume = consume;
    }

    /** Whether a stack, never empty, is one this task wants. */
    protected abstract boolean matches(ServerPlayer player, ItemStack stack);

    @Override
    public boolean isComplete(ServerPlayer player) {
        int held = player.getInventory().items.stream()
                .filter(stack -> !stack.isEmpty() && matches(player, stack))
                .mapToInt(ItemStack::getCount)
                .sum();
        return (consume ? getProgress(player) : held) >= count;
    }

    /** Hands in as many matching items as the task still misses; true once the task is complete. */
    public boolean submit(ServerPlayer player) {
        if (consume) {
            for (ItemStack stack : player.getInventory().items) {
                int taken = stack.isEmpty() || !matches(player, stack) ? 0
                        : Math.min(count - getProgress(player), stack.getCount());
                if (taken > 0) {
                    stack.shrink(taken);
                    addProgress(player, taken);
                }
            }
        }
        return isComplete(player);
    }

    @Override
    public CompoundTag serializeNBT() {
        CompoundTag tag = new CompoundTag();
        tag.putInt("count", count);
        tag.putBoolean("consume", consume);
        return tag;
    }
}
