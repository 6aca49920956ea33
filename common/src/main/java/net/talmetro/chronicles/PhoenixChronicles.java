package net.talmetro.chronicles;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.talmetro.chronicles.client.PhoenixScreenRegistry;
import net.talmetro.chronicles.common.event.TaskEventHandler;
import net.talmetro.chronicles.common.model.QuestReward.OpenScreenReward;
import net.talmetro.chronicles.common.registry.PhoenixTaskRegistry;

/**
 * The mod's entry point, constructed by the loader at start: registers the built-in task types, the listeners
 * that drive quest progress, and the message that opens a screen on the client.
 */
@Mod(PhoenixChronicles.MODID)
public class PhoenixChronicles {

    public static final String MODID = "phoenix_chronicles";

    public PhoenixChronicles(IEventBus modBus) {
        PhoenixTaskRegistry.registerBuiltins();
        NeoForge.EVENT_BUS.register(TaskEventHandler.class);
        modBus.addListener(PhoenixChronicles::registerPayloads);
    }

    private static void registerPayloads(RegisterPayloadHandlersEvent event) {
        event.registrar("1").playToClient(OpenScreenReward.Payload.TYPE, OpenScreenReward.Payload.STREAM_CODEC,
                PhoenixScreenRegistry::handle);
    }
}
