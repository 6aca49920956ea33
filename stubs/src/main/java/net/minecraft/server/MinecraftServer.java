// Stand-in for Minecraft's net.minecraft.server.MinecraftServer.
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.commands.Commands;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;

public abstract class MinecraftServer {

    private final RegistryAccess registryAccess;
    private final Commands commands = new Commands();
    private final ReloadableServerRegistries.Holder reloadableRegistries = new ReloadableServerRegistries.Holder();
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();

    /**
     * Registries hold only the sharpness and protection enchantments and the plains biome, and the
     * overworld is the only level; Minecraft loads full registries from data packs and creates
     * every dimension.
     */
    protected MinecraftServer() {
        Registry<Enchantment> enchantments = new Registry<>(Registries.ENCHANTMENT, null);
        for (ResourceKey<Enchantment> key : List.of(Enchantments.SHARPNESS, Enchantments.PROTECTION)) {
            enchantments.register(key.location(), new Enchantment());
        }
        Registry<Biome> biomes = new Registry<>(Registries.BIOME, null);
        biomes.register(Biomes.PLAINS.location(), new Biome());
        registryAccess = new RegistryAccess(enchantments, biomes);
        levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD, biomes.getOrThrow(Biomes.PLAINS)));
    }

    public RegistryAccess registryAccess() {
        return registryAccess;
    }

    public ServerLevel overworld() {
        return levels.get(Level.OVERWORLD);
    }

    public Commands getCommands() {
        return commands;
    }

    public ServerAdvancementManager getAdvancements() {
        return advancements;
    }

    public ReloadableServerRegistries.Holder reloadableRegistries() {
        return reloadableRegistries;
    }
}
