// Stand-in for Goety's RandomUtil: only what the mod uses.
package com.Polarice3.Goety.utils;

import net.minecraft.util.RandomSource;

/** Random helpers that accept a zero bound. */
public class RandomUtil {
    public static int nextInt(RandomSource random, int bound) { return bound <= 0 ? 0 : random.nextInt(bound); }
}
