// Stand-in for Minecraft's net.minecraft.stats.ServerStatsCounter.
package net.minecraft.stats;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.player.Player;

public class ServerStatsCounter {

    private final Map<Stat<?>, Integer> stats = new HashMap<>();

    public void increment(Player player, Stat<?> stat, int amount) {
        // This is a plain sum, while the real counter caps the total at Integer.MAX_VALUE.
        stats.merge(stat, amount, Integer::sum);
    }

    public int getValue(Stat<?> stat) {
        return stats.getOrDefault(stat, 0);
    }
}
