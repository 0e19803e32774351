/*
 * Dampens the local player's movement input while a chant or channel is active, but not while
 * riding or with the movement option off. With the full-stop spell setting, strafe, forward and
 * jump are cleared; otherwise, unless an item is in use, strafe and forward are scaled by a
 * MovementLimits multiplier with 0.2 as the fallback.
 */
package dev.peltaria.client;

import com.Polarice3.Goety.config.SpellConfig;

import dev.arsconflux.api.casting.MovementLimits;
import dev.peltaria.platform.GoetyConfig;

import net.minecraft.client.player.Input;
import net.minecraft.client.player.LocalPlayer;

/** Slows or stops local movement while chanting or channeling. */
public final class CastingMovement {
    private CastingMovement() {}

    public static void apply(LocalPlayer player, Input input, Object event) {
        if (!GoetyConfig.movementEnabled() || (!ChantHudState.chanting()
                && !ChantHudState.channeling()) || player.isPassenger()) return;
        if (SpellConfig.FullStopCast.get()) {
            input.leftImpulse = 0.0F;
            input.forwardImpulse = 0.0F;
            input.jumping = false;
        } else if (!player.isUsingItem()) {
            float multiplier = MovementLimits.multiplier(event, 0.2F);
            input.leftImpulse *= multiplier;
            input.forwardImpulse *= multiplier;
        }
        // Reached from both branches, including the item-in-use case that leaves input unscaled,
        // so sprinting stops whenever the early return did not fire.
        player.setSprinting(false);
    }
}
