package net.talmetro.chronicles.common.tasks;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.FluidUtil;
import net.talmetro.chronicles.common.model.QuestTask;

/**
 * A task that wants an amount of matching fluid in the fluid containers the player carries.
 *
 * <p>{@code consume} and {@code checkAe2Storage} are kept and saved; no AE2 storage is read, so only
 * the player's own containers are counted.
 */
public abstract class FluidAmountTask extends QuestTask {

    protected final int amount;
    protected final boolean consume;
    private boolean checkAe2Storage = true;

    protected FluidAmountTask(ResourceLocation taskId, Component title, int amount, boolean consume) {
        super(taskId, title);
        this.amount = amount;
        this.consume = consume;
    }

    protected abstract boolean matches(FluidStack fluid);

    public void setCheckAe2Storage(boolean checkAe2Storage) {
        this.checkAe2Storage = checkAe2Storage;
    }

    @Override
    public boolean isComplete(ServerPlayer player) {
        int held = 0;
        for (ItemStack stack : player.getInventory().items) {
            held += FluidUtil.getFluidContained(stack).filter(this::matches).map(FluidStack::getAmount).orElse(0)
                    * stack.getCount();
        }
        return held >= amount;
    }

    @Override
    public CompoundTag serializeNBT() {
        CompoundTag tag = new CompoundTag();
        tag.putInt("amount", amount);
        tag.putBoolean("consume", consume);
        tag.putBoolean("check_ae2_storage", checkAe2Storage);
        return tag;
    }
}
