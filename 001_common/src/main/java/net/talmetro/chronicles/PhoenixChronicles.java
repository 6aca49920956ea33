package net.talmetro.chronicles;

import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.talmetro.chronicles.common.event.TaskEventHandler;
import net.talmetro.chronicles.common.registry.PhoenixTaskRegistry;

/**
 * The mod's entry point, constructed by the loader at start: registers the built-in task types and the listeners
 * that drive quest progress.
 */
@Mod(PhoenixChronicles.MODID)
public class PhoenixChronicles {

    public static final String MODID = "phoenix_chronicles";

    public PhoenixChronicles() {
        PhoenixTaskRegistry.registerBuiltins();
        NeoForge.EVENT_BUS.register(TaskEventHandler.class);
    }
}
