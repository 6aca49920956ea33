package net.talmetro.chronicles.common.registry;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;

import org.jetbrains.annotations.Nullable;

/**
 * Reward handlers that other mods register, each under the id that an external reward names:
 * {@code register(id).label(..).onGrant((player, data) -> ..).register()}.
 */
public final class PhoenixRewardRegistry {

    private static final Map<String, Entry> ENTRIES = new HashMap<>();

    private PhoenixRewardRegistry() {}

    public static Builder register(String id) {
        return new Builder(id);
    }

    @Nullable
    public static Entry get(String id) {
        return ENTRIES.get(id);
    }

    /** A registered handler: its id, the label shown for it, and what granting it does with the reward's data. */
    public record Entry(String id, String label, BiConsumer<ServerPlayer, CompoundTag> onGrant) {
    }

    public static final class Builder {

        private final String id;
        private String label;
        private BiConsumer<ServerPlayer, CompoundTag> onGrant = (player, data) -> {};

        private Builder(String id) {
            this.id = id;
            this.label = id;
        }

        public Builder label(String label) {
            this.label = label;
            return this;
        }

        public Builder onGrant(BiConsumer<ServerPlayer, CompoundTag> onGrant) {
            this.onGrant = onGrant;
            return this;
        }

        /** Files the handler, replacing any handler with the same id. */
        public Entry register() {
            Entry entry = new Entry(id, label, onGrant);
            ENTRIES.put(id, entry);
            return entry;
        }
    }
}
