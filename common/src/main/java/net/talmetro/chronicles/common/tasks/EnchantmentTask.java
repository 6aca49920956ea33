/*
 * Checks the armour the player wears at the moment of the check, with no stored progress. The task
 * is complete only while some worn piece has the named enchantment at the required level or above.
 * Taking the armour off makes it incomplete again.
 */
package net.talmetro.chronicles.common.tasks;

import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.talmetro.chronicles.common.model.QuestTask;

/** Wearing armour with one enchantment at a level or above, read when checked. */
public class EnchantmentTask extends QuestTask {

    private final ResourceLocation enchantment;
    private final int level;

    public EnchantmentTask(ResourceLocation taskId, Component title, ResourceLocation enchantment, int level) {
        super(taskId, title);
        this.enchantment = enchantment;
        this.level = level;
    }

    @Override
    public boolean isComplete(ServerPlayer player) {
        // Each armour slot is checked. An empty slot has no enchantments, so it adds nothing.
        for (ItemStack worn : player.getArmorSlots()) {
            ItemEnchantments enchantments = EnchantmentHelper.getEnchantmentsForCrafting(worn);
            for (Holder<Enchantment> holder : enchantments.keySet()) {
                // The enchantment is matched by its id. With a required level of 3, a worn piece
                // at level 4 passes because 4 >= 3, and a piece at level 2 does not.
                if (holder.is(enchantment) && enchantments.getLevel(holder) >= level) {
                    return true;
                }
            }
        }
        // This is reached only when no worn piece has the enchantment at the required level or
        // higher.
        return false;
    }

    @Override
    public CompoundTag serializeNBT() {
        CompoundTag tag = new CompoundTag();
        tag.putString("enchantment", enchantment.toString());
        tag.putInt("level", level);
        return tag;
    }
}
