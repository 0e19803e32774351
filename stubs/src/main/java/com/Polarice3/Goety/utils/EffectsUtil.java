// Stand-in for Goety's EffectsUtil: only what the mod uses.
package com.Polarice3.Goety.utils;

/** Effect helpers. */
public class EffectsUtil {
    /** The duration of an effect that never runs out. */
    public static int infiniteEffect() { return -1; }
}
