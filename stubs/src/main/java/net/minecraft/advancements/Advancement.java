// Stand-in for Minecraft's net.minecraft.advancements.Advancement.
package net.minecraft.advancements;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

/**
 * This stub holds only the parent, unlike Minecraft's record, which also carries display, rewards,
 * criteria and requirements.
 */
public record Advancement(Optional<ResourceLocation> parent) {
}
