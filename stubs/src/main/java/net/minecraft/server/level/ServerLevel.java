// Stand-in for Minecraft's net.minecraft.server.level.ServerLevel.
package net.minecraft.server.level;

import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.biome.Biome;

public class ServerLevel extends Level {

    private final MinecraftServer server;
    /**
     * Structure lookups on this manager always report INVALID_START, so no position here is ever
     * inside a structure.
     */
    private final StructureManager structureManager = new StructureManager();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, Holder<Biome> biome) {
        super(dimension, biome);
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public RegistryAccess registryAccess() {
        return server.registryAccess();
    }

    public StructureManager structureManager() {
        return structureManager;
    }
}
