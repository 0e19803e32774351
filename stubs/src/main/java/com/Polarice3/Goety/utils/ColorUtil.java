// Stand-in for Goety's ColorUtil: only what the mod uses.
package com.Polarice3.Goety.utils;

import net.minecraft.ChatFormatting;

/** An RGB colour split into 0..1 channels. */
public class ColorUtil {
    public static final ColorUtil WHITE = new ColorUtil(0xFFFFFF);
    public final float red;
    public final float green;
    public final float blue;

    public ColorUtil(int rgb) {
        this.red = (rgb >> 16 & 255) / 255.0F;
        this.green = (rgb >> 8 & 255) / 255.0F;
        this.blue = (rgb & 255) / 255.0F;
    }

    public ColorUtil(ChatFormatting format) { this(format.getColor() == null ? 0xFFFFFF : format.getColor()); }

    public float red() { return red; }

    public float green() { return green; }

    public float blue() { return blue; }

    @Override public String toString() { return "ColorUtil(" + red + ", " + green + ", " + blue + ")"; }
}
