/*
 * Sends a managed SmallFireball's server-side hit to nativeImpact in place of vanilla onHit, using
 * the same routing that ManagedAdditionalHitMixin applies to Goety projectiles.
 */
package dev.peltaria.mixin;

import dev.peltaria.casting.GoetyNativeProjectileCasting;
import dev.peltaria.casting.ManagedBolt;

import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.SmallFireball;
import net.minecraft.world.phys.HitResult;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Routes hits of a managed {@code SmallFireball} to
 * {@link GoetyNativeProjectileCasting#nativeImpact} on the server, unless a
 * hit is already being handled.
 */
@Mixin(SmallFireball.class)
public abstract class ManagedFireballHitMixin {

    @Inject(method = "onHit", at = @At("HEAD"), cancellable = true)
    private void peltaRia$impact(HitResult hit, CallbackInfo ci) {
        // If the object has no ManagedBolt, is unmanaged, or has handlingHit set to true, vanilla
        // onHit runs, so a hit that arrives while handling is under way does not reach
        // nativeImpact.
        if (!(this instanceof ManagedBolt state)
                || !state.peltaRia$managed()
                || state.peltaRia$handlingHit()) {
            return;
        }
        Projectile projectile = (Projectile) (Object) this;
        // The client returns without cancelling, so its vanilla onHit still runs there.
        if (projectile.level().isClientSide()) {
            return;
        }
        GoetyNativeProjectileCasting.nativeImpact(projectile, hit);
        // Cancelling after nativeImpact skips vanilla onHit for this hit on the server.
        ci.cancel();
    }
}
