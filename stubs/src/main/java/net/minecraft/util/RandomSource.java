// Stand-in for Minecraft's net.minecraft.util.RandomSource.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {

    int nextInt(int bound);

    default int nextIntBetweenInclusive(int min, int max) {
        return min + nextInt(max - min + 1);
    }

    static RandomSource create() {
        // Backed by java.util.Random rather than Minecraft's own seeded generator.
        return new Random()::nextInt;
    }
}
