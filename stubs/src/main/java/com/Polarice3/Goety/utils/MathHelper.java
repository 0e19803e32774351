// Stand-in for Goety's MathHelper: only what the mod uses.
package com.Polarice3.Goety.utils;

/** Time conversions in game ticks. */
public class MathHelper {
    public static int secondsToTicks(float seconds) { return (int) (seconds * 20); }

    public static int minutesToTicks(int minutes) { return secondsToTicks(minutes * 60); }
}
