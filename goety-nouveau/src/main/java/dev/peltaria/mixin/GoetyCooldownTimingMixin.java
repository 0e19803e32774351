/*
 * Intercepts every SEHelper.addCooldown call and replaces its tick count with the value
 * GoetyFocusCooldowns.nativeWrite returns for the player, before Goety's own code runs.
 */
package dev.peltaria.mixin;

import com.Polarice3.Goety.utils.SEHelper;

import dev.peltaria.casting.GoetyFocusCooldowns;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/**
 * Rewrites the cooldown length passed to {@code SEHelper.addCooldown} through
 * {@link GoetyFocusCooldowns#nativeWrite}.
 */
@Mixin(value = SEHelper.class, remap = false)
public abstract class GoetyCooldownTimingMixin {
    /**
     * With argsOnly, ordinal 0 selects the first int parameter of addCooldown, which is the one
     * the returned value replaces.
     */
    @ModifyVariable(method = "addCooldown", at = @At("HEAD"), argsOnly = true, ordinal = 0)
    private static int peltaRia$timing(int ticks, Player player, Item focus, int originalTicks) {
        return GoetyFocusCooldowns.nativeWrite(player, ticks);
    }
}
