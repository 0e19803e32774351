/*
 * Draws chant progress as a fill on Goety's soul energy bar texture, only while the chant HUD is
 * visible and Goety's soul GUI is enabled. It uses Goety's configured horizontal and vertical
 * offsets for the position.
 */
package dev.peltaria.client;

import com.Polarice3.Goety.client.gui.overlay.SoulEnergyGui;
import com.Polarice3.Goety.config.MainConfig;

import dev.arsconflux.api.projectile.CarrierRegistry;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

/** Draws chant progress using Goety's Soul Energy bar visibility and position settings. */
public final class GoetyChantOverlay {
    private GoetyChantOverlay() {}

    public static void render(GuiGraphics graphics) {
        if (!ChantHudState.visible() || !MainConfig.SoulGuiShow.get()) return;
        int left = graphics.guiWidth() / 2 + MainConfig.SoulGuiHorizontal.get();
        int top = graphics.guiHeight() + MainConfig.SoulGuiVertical.get() - 9;
        ResourceLocation texture = CarrierRegistry.id("goety:textures/gui/soul_energy.png");
        // The empty bar frame is drawn only when Goety is not already showing its own soul bar;
        // otherwise the fill overlays that bar.
        if (!SoulEnergyGui.shouldDisplayBar()) {
            graphics.blit(texture, left, top, 0F, 0F, 128, 9, 128, 90);
        }
        // The fill is clamped to 0–117 pixels, starting 9 pixels in; for example, a progress of
        // 0.5 gives 58.
        int width = Math.max(0, Math.min(117, (int) (117F * ChantHudState.progress())));
        graphics.blit(texture, left + 9, top, 9F, 27F, width, 9, 128, 90);
    }
}
