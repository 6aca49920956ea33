package net.talmetro.chronicles;

import net.neoforged.fml.common.Mod;

/**
 * The mod's entry point, constructed by the loader at start.
 */
@Mod(PhoenixChronicles.MODID)
public class PhoenixChronicles {

    public static final String MODID = "phoenix_chronicles";

    public PhoenixChronicles() {
    }
}
