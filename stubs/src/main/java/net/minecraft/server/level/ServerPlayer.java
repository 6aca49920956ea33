// Stand-in for Minecraft's net.minecraft.server.level.ServerPlayer.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import net.minecraft.server.MinecraftServer;
import net.minecraft.stats.ServerStatsCounter;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;

public class ServerPlayer extends Player {

    public final MinecraftServer server;
    private final ServerLevel level;
    private GameType gameMode = GameType.SURVIVAL;
    private final ServerStatsCounter stats = new ServerStatsCounter();

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile gameProfile) {
        super(level, gameProfile);
        this.server = server;
        this.level = level;
    }

    public ServerLevel serverLevel() {
        return level;
    }

    public ServerStatsCounter getStats() {
        return stats;
    }

    /**
     * Only stores the mode and reports whether it changed; the real method also updates abilities
     * and informs the client.
     */
    public boolean setGameMode(GameType gameMode) {
        boolean changed = this.gameMode != gameMode;
        this.gameMode = gameMode;
        return changed;
    }

    public boolean isCreative() {
        return gameMode == GameType.CREATIVE;
    }
}
