package net.talmetro.chronicles.common.tasks;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

/** A number of one item, optionally only stacks whose saved form matches an NBT filter. */
public class ItemRequirementTask extends ItemCountTask {

    private final Item item;
    @Nullable
    private CompoundTag nbtFilter;

    public ItemRequirementTask(ResourceLocation taskId, Component title, Item item, int count, boolean consume) {
        super(taskId, title, count, consume);
        this.item = item;
    }

    @Nullable
    public CompoundTag getNbtFilter() {
        return nbtFilter;
    }

    /** A filter on the stack's saved form, as {@link ItemStack#save} writes it; its components sit under "components". */
    public void setNbtFilter(@Nullable CompoundTag nbtFilter) {
        this.nbtFilter = nbtFilter;
    }

    @Override
    protected boolean matches(ServerPlayer player, ItemStack stack) {
        return stack.is(item)
                && (nbtFilter == null || NbtUtils.compareNbt(nbtFilter, stack.save(player.registryAccess()), true));
    }

    @Override
    public CompoundTag serializeNBT() {
        CompoundTag tag = super.serializeNBT();
        tag.putString("item", BuiltInRegistries.ITEM.getKey(item).toString());
        if (nbtFilter != null) {
            tag.put("nbt_filter", nbtFilter.copy());
        }
        return tag;
    }
}
