// Stand-in for NeoForge's net.neoforged.neoforge.fluids.FluidType.
package net.neoforged.neoforge.fluids;

public class FluidType {

    public static final int BUCKET_VOLUME = 1000;
}
