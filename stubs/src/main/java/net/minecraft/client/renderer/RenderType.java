// Stand-in for Minecraft's RenderType: only what the mod uses.
package net.minecraft.client.renderer;

/** A named way of drawing vertices (shader, texture, blending). */
public class RenderType {
    public final String name;

    public RenderType(String name) { this.name = name; }

    @Override public String toString() { return name; }
}
