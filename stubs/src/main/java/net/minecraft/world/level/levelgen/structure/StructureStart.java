// Stand-in for Minecraft's net.minecraft.world.level.levelgen.structure.StructureStart.
package net.minecraft.world.level.levelgen.structure;

public final class StructureStart {

    public static final StructureStart INVALID_START = new StructureStart();

    /**
     * Only INVALID_START counts as invalid here, whereas Minecraft checks whether the start has
     * any pieces.
     */
    public boolean isValid() {
        return this != INVALID_START;
    }
}
