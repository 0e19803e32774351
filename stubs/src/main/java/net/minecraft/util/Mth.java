// Stand-in for Minecraft's Mth: only what the mod uses.
package net.minecraft.util;

/** Float-flavoured maths helpers. */
public final class Mth {
    public static final float PI = (float) Math.PI;
    public static final float DEG_TO_RAD = PI / 180F;

    private Mth() {}

    /**
     * Exact Math.sin here; Minecraft's Mth.sin and Mth.cos read a lookup table, so their values
     * differ slightly.
     */
    public static float sin(float a) { return (float) Math.sin(a); }

    public static float cos(float a) { return (float) Math.cos(a); }

    public static int floor(double v) { return (int) Math.floor(v); }

    public static int ceil(double v) { return (int) Math.ceil(v); }

    public static int clamp(int v, int min, int max) { return Math.min(Math.max(v, min), max); }

    public static float clamp(float v, float min, float max) { return Math.min(Math.max(v, min), max); }

    public static double clamp(double v, double min, double max) { return Math.min(Math.max(v, min), max); }

    public static float lerp(float delta, float a, float b) { return a + delta * (b - a); }

    public static double lerp(double delta, double a, double b) { return a + delta * (b - a); }

    public static float wrapDegrees(float deg) { float d = deg % 360F; return d >= 180F ? d - 360F : d < -180F ? d + 360F : d; }

    public static double atan2(double y, double x) { return Math.atan2(y, x); }
}
