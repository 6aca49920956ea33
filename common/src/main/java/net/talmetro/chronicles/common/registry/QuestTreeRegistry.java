package net.talmetro.chronicles.common.registry;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.talmetro.chronicles.common.model.QuestNode;

import org.jetbrains.annotations.Nullable;

/** Every quest the server knows, by id. */
public final class QuestTreeRegistry {

    private static final Map<ResourceLocation, QuestNode> QUESTS = new LinkedHashMap<>();

    private QuestTreeRegistry() {}

    /** Registers a quest as it is, replacing any quest with the same id; its relations are not touched. */
    public static void registerBareQuestNode(QuestNode node) {
        QUESTS.put(node.getId(), node);
    }

    public static void removeQuest(ResourceLocation id) {
        QUESTS.remove(id);
    }

    public static void clear() {
        QUESTS.clear();
    }

    @Nullable
    public static QuestNode getQuest(ResourceLocation id) {
        return QUESTS.get(id);
    }

    public static Collection<QuestNode> getQuests() {
        return QUESTS.values();
    }
}
