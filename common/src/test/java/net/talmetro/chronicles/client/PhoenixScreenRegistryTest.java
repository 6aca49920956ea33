/*
 * Checks that claiming a completed quest's open-screen reward makes the client show the registered
 * screen. It uses a fake player on a freshly started game-test server and reads the client's
 * current screen at the end.
 */
package net.talmetro.chronicles.client;

import static org.junit.jupiter.api.Assertions.assertSame;

import com.mojang.authlib.GameProfile;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.gametest.framework.GameTestServer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.common.util.FakePlayerFactory;
import net.talmetro.chronicles.common.model.QuestNode;
import net.talmetro.chronicles.common.model.QuestReward;
import net.talmetro.chronicles.common.model.QuestState;
import net.talmetro.chronicles.common.tracker.QuestProgressTracker;

import org.junit.jupiter.api.Test;

/** The open-screen reward, from the claim on the server to the screen on the client. */
class PhoenixScreenRegistryTest {

    @Test
    void claimingAnOpenScreenRewardOpensItsScreenOnTheClient() {
        ServerPlayer player = FakePlayerFactory.get(GameTestServer.start().overworld(),
                new GameProfile(UUID.randomUUID(), "screen"));
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath("junit", "journal");
        // Screen is abstract, so an anonymous subclass is used. assertSame compares by identity,
        // so the registered supplier must hand back this very instance.
        Screen journal = new Screen(Component.literal("journal")) {};
        PhoenixScreenRegistry.register(id, () -> journal);
        QuestNode quest = new QuestNode(ResourceLocation.fromNamespaceAndPath("phoenix_chronicles", "screen"),
                Component.literal("screen"), Component.empty());
        quest.addReward(new QuestReward.OpenScreenReward(id));
        // The quest is set to COMPLETED before the claim, so grantRewards has a completed quest to
        // pay out.
        QuestProgressTracker.changeQuestState(player, quest, QuestState.COMPLETED);

        QuestProgressTracker.grantRewards(player, quest);

        assertSame(journal, Minecraft.getInstance().screen);
    }
}
