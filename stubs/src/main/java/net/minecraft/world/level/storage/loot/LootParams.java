// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.LootParams.
package net.minecraft.world.level.storage.loot;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.storage.loot.parameters.LootContextParam;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSet;

public class LootParams {

    private final ServerLevel level;

    private LootParams(ServerLevel level) {
        this.level = level;
    }

    public ServerLevel getLevel() {
        return level;
    }

    public static class Builder {

        private final ServerLevel level;
        private final Map<LootContextParam<?>, Object> params = new HashMap<>();

        public Builder(ServerLevel level) {
            this.level = level;
        }

        public <T> Builder withParameter(LootContextParam<T> parameter, T value) {
            params.put(parameter, value);
            return this;
        }

        public LootParams create(LootContextParamSet contextParamSet) {
            if (!params.keySet().containsAll(contextParamSet.getRequired())) {
                throw new IllegalArgumentException("Missing required loot parameters");
            }
            // Keeps only the level and drops the parameters, while Minecraft keeps them and also
            // rejects any the set does not allow.
            return new LootParams(level);
        }
    }
}
