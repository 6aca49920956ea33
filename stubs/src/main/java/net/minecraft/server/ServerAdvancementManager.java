// Stand-in for Minecraft's net.minecraft.server.ServerAdvancementManager, holding vanilla's story/root.
package net.minecraft.server;

import java.util.Map;
import java.util.Optional;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.ResourceLocation;

public class ServerAdvancementManager {

    private static final ResourceLocation STORY_ROOT = ResourceLocation.withDefaultNamespace("story/root");

    /**
     * Holds only the story root, so any other id gives null here, while the real manager returns
     * every loaded advancement.
     */
    private final Map<ResourceLocation, AdvancementHolder> advancements =
            Map.of(STORY_ROOT, new AdvancementHolder(STORY_ROOT, new Advancement(Optional.empty())));

    public AdvancementHolder get(ResourceLocation id) {
        return advancements.get(id);
    }
}
