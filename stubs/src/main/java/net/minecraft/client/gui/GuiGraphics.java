// Stand-in for Minecraft's GuiGraphics: only what the mod uses.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;

/** Draws the HUD onto a screen of the given size; here every draw is recorded. */
public class GuiGraphics {
    public final List<Blit> blits = new ArrayList<>();
    private final int width;
    private final int height;

    public GuiGraphics(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int guiWidth() { return width; }

    public int guiHeight() { return height; }

    public void blit(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) { blits.add(new Blit(texture, x, y, u, v, width, height, textureWidth, textureHeight)); }

    /** One textured rectangle drawn at (x, y) from (u, v) of the texture. */
    public record Blit(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {}
}
