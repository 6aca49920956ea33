package net.talmetro.chronicles.client;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.talmetro.chronicles.common.model.QuestReward.OpenScreenReward;

/**
 * Screens that other mods (or the mod's own client code) register, each under the id that an open-screen reward
 * names; {@link #handle} opens the one that the reward's message asks for on the client.
 */
public final class PhoenixScreenRegistry {

    private static final Map<ResourceLocation, Supplier<Screen>> SCREENS = new HashMap<>();

    private PhoenixScreenRegistry() {}

    /** Files the screen, replacing any screen with the same id. */
    public static void register(ResourceLocation id, Supplier<Screen> screen) {
        SCREENS.put(id, screen);
    }

    /** Opens the screen registered under the message's id; an id with no screen is ignored. */
    public static void handle(OpenScreenReward.Payload payload, IPayloadContext context) {
        Supplier<Screen> screen = SCREENS.get(payload.screen());
        if (screen != null) {
            Minecraft.getInstance().setScreen(screen.get());
        }
    }
}
