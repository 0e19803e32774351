/*
 * Draws the chant overlay each time Goety's soul energy HUD finishes drawing, using the same
 * GuiGraphics. Injecting at RETURN places it after, and so on top of, the native HUD.
 */
package dev.peltaria.mixin;

import com.Polarice3.Goety.client.gui.overlay.SoulEnergyGui;

import dev.peltaria.client.GoetyChantOverlay;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphics;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = SoulEnergyGui.class, remap = false)
public abstract class NativeChantBarMixin {

    @Inject(method = "drawHUD", at = @At("RETURN"))
    private static void peltaRia$chant(GuiGraphics graphics, DeltaTracker deltaTracker, CallbackInfo ci) {
        GoetyChantOverlay.render(graphics);
    }
}
