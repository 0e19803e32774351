/*
 * Adds the view's potency to the upward push that WhirlwindSpell's SpellResult applies, and leaves
 * the MobUtil.forcePush call otherwise as made.
 */
package dev.peltaria.mixin;

import com.Polarice3.Goety.common.magic.spells.wind.WhirlwindSpell;
import com.Polarice3.Goety.utils.MobUtil;

import dev.peltaria.casting.GoetyNativeGeometry;

import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(value = WhirlwindSpell.class, remap = false)
public abstract class NativeWhirlwindLiftMixin {
    @Redirect(
            method = "SpellResult",
            at = @At(value = "INVOKE",
                    target = "Lcom/Polarice3/Goety/utils/MobUtil;forcePush(Lnet/minecraft/world/entity/Entity;DDD)V")
    )
    private void peltaRia$lift(
            Entity host,
            double x,
            double y,
            double z
    ) {
        GoetyNativeGeometry.View view = GoetyNativeGeometry.current();
        // The bonus goes only to the view's host of this exact spell while the host's vertical
        // velocity is zero or rising; a host moving downward gets the plain push.
        if (view != null && view.spell() == (Object) this && host == view.host()
                && view.stats() != null && host.getDeltaMovement().y >= 0.0D) {
            // Potency is divided by 100, so potency 25 adds 0.25 to y, and x and z are never
            // changed.
            y += view.stats().getPotency() / 100.0D;
        }

        MobUtil.forcePush(host, x, y, z);
    }
}
