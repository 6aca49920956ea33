package net.talmetro.chronicles.common.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.server.level.ServerPlayer;

import org.jetbrains.annotations.Nullable;

/**
 * A named table of weighted rewards. A table is filed by its id when it is made, so that a
 * {@link QuestReward.RewardTableReward} naming that id finds it.
 */
public class RewardTable {

    private static final Map<String, RewardTable> TABLES = new HashMap<>();

    private final String id;
    private final String name;
    private final List<QuestReward.WeightedReward> entries;
    /** 0 grants every entry; above 0, that many different entries drawn by weight. */
    private final int pick;

    public RewardTable(String id, String name, List<QuestReward.WeightedReward> entries, int pick) {
        this.id = id;
        this.name = name;
        this.entries = entries;
        this.pick = pick;
        TABLES.put(id, this);
    }

    @Nullable
    public static RewardTable get(String id) {
        return TABLES.get(id);
    }

    public void grant(ServerPlayer player) {
        if (pick == 0) {
            entries.forEach(entry -> entry.reward().grant(player));
            return;
        }
        List<QuestReward.WeightedReward> left = new ArrayList<>(entries);
        for (int drawn = 0; drawn < pick && !left.isEmpty(); drawn++) {
            int roll = player.getRandom().nextInt(Math.max(1, left.stream().mapToInt(QuestReward.WeightedReward::weight).sum()));
            int index = 0;
            while (index < left.size() - 1 && (roll -= left.get(index).weight()) >= 0) {
                index++;
            }
            left.remove(index).reward().grant(player);
        }
    }
}
