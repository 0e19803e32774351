/*
 * Sends server-side hits of managed ModWitherSkull entities to
 * GoetyNativeProjectileCasting.nativeImpact in place of the native onHit, unless a hit is already
 * being handled.
 */
package dev.peltaria.mixin;

import com.Polarice3.Goety.common.entities.projectiles.ModWitherSkull;

import dev.peltaria.casting.GoetyNativeProjectileCasting;
import dev.peltaria.casting.ManagedBolt;

import net.minecraft.world.phys.HitResult;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Routes server-side hits of managed wither skulls through native impact.
 */
@Mixin(value = ModWitherSkull.class, remap = false)
public abstract class ManagedWitherSkullHitMixin {
    @Inject(method = "onHit", remap = true, at = @At("HEAD"), cancellable = true)
    private void peltaRia$impact(HitResult hit, CallbackInfo ci) {
        ModWitherSkull projectile = (ModWitherSkull) (Object) this;
        // The cast is unchecked, so every ModWitherSkull must carry ManagedBolt or this throws
        // ClassCastException.
        ManagedBolt state = (ManagedBolt) projectile;
        if (!state.peltaRia$managed() || state.peltaRia$handlingHit()
            || projectile.level().isClientSide) {
            return;
        }
        GoetyNativeProjectileCasting.nativeImpact(projectile, hit);
        // Cancelling stops the native onHit from also applying the hit.
        ci.cancel();
    }
}
