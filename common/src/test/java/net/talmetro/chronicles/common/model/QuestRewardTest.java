/*
 * Checks two failure paths of QuestReward: loading a saved reward whose type is unknown, and
 * granting an external reward whose id has no registered handler.
 */
package net.talmetro.chronicles.common.model;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.mojang.authlib.GameProfile;

import java.util.UUID;

import net.minecraft.gametest.framework.GameTestServer;
import net.minecraft.nbt.CompoundTag;
import net.neoforged.neoforge.common.util.FakePlayerFactory;

import org.junit.jupiter.api.Test;

/** The error paths the rewards rest on. */
class QuestRewardTest {

    @Test
    void anUnknownRewardTypeLoadsAsNull() {
        CompoundTag saved = new CompoundTag();
        saved.putString("type", "no_such_reward");

        assertNull(QuestReward.deserializeNBT(saved));
    }

    @Test
    void anExternalRewardWithoutAHandlerGrantsNothing() {
        var player = FakePlayerFactory.get(GameTestServer.start().overworld(), new GameProfile(UUID.randomUUID(), "external"));

        // The test only requires that grant returns without throwing. It checks neither the
        // player's inventory nor any other state.
        assertDoesNotThrow(() -> new QuestReward.ExternalReward("junit:unregistered", new CompoundTag()).grant(player));
    }
}
