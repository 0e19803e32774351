/*
 * Takes over the tick of managed, ARS-driven throwables, so the throwable's own tick logic is
 * skipped on both sides and the entity only drifts visually on the client.
 */
package dev.peltaria.mixin;

import dev.peltaria.casting.ManagedBolt;

import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.entity.projectile.ThrowableProjectile;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Freezes managed, ARS-driven throwables: only the base entity tick runs,
 * and the client alone advances the position along the current motion for
 * rendering.
 */
@Mixin(ThrowableProjectile.class)
public abstract class ManagedBaseThrowableMovementMixin {

    @Inject(method = "tick", at = @At("HEAD"), cancellable = true)
    private void peltaRia$movement(CallbackInfo ci) {
        // Entities without ManagedBolt, or ones not managed, keep the full vanilla tick.
        if (!(this instanceof ManagedBolt state) || !state.peltaRia$managed()) {
            return;
        }
        Projectile projectile = (Projectile) (Object) this;
        // A managed throwable that is not ARS-driven also keeps the normal tick.
        if (!state.peltaRia$arsDriven()) {
            return;
        }
        // baseTick still runs, so plain entity upkeep continues while the rest of the throwable's
        // tick is skipped.
        projectile.baseTick();
        if (projectile.level().isClientSide()) {
            // On the client only, the entity advances by one tick of its current motion; for
            // example, motion (0, 0, 0.5) moves it 0.5 blocks along z.
            projectile.setPos(projectile.position().add(projectile.getDeltaMovement()));
            ProjectileUtil.rotateTowardsMovement(projectile, 0.2F);
        }
        // Cancelling on both sides means this hook never advances the server position.
        ci.cancel();
    }
}
