// Stand-in for Minecraft's RandomSource: only what the mod uses.
package net.minecraft.util;

import java.util.Random;
import java.util.random.RandomGenerator;

/** A random number source; nextInt(min, max) excludes max as in the game. */
public interface RandomSource extends RandomGenerator {
    static RandomSource create(long seed) { return new Seeded(seed); }

    static RandomSource create() { return new Seeded(new Random().nextLong()); }

    default int nextIntBetweenInclusive(int min, int max) { return nextInt(max - min + 1) + min; }

    /** A seeded source backed by {@link Random}. */
    final class Seeded extends Random implements RandomSource {
        Seeded(long seed) { super(seed); }
    }
}
