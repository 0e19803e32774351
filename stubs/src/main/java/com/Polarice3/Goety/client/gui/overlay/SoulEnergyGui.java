// Stand-in for Goety's SoulEnergyGui: only what the mod uses.
package com.Polarice3.Goety.client.gui.overlay;

import com.Polarice3.Goety.config.MainConfig;
import com.Polarice3.Goety.utils.SEHelper;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

/** The soul energy bar on the HUD. */
public class SoulEnergyGui {
    /** Shown when enabled and the local player's soul energy is active. */
    public static boolean shouldDisplayBar() {
        return MainConfig.SoulGuiShow.get() && Minecraft.getInstance().player != null && SEHelper.getSEActive(Minecraft.getInstance().player);
    }

    public static void drawHUD(GuiGraphics graphics, DeltaTracker deltaTracker) {
        if (!shouldDisplayBar()) return;
        int left = graphics.guiWidth() / 2 + MainConfig.SoulGuiHorizontal.get();
        int top = graphics.guiHeight() + MainConfig.SoulGuiVertical.get();
        graphics.blit(ResourceLocation.fromNamespaceAndPath("goety", "textures/gui/soul_energy.png"), left, top, 0F, 0F, 128, 9, 128, 90);
    }
}
