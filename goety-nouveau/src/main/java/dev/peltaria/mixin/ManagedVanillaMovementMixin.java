/*
 * Replaces AbstractArrow.tick for managed, Ars-driven bolts with Entity.baseTick plus, on the
 * client, one movement step and a rotation toward the motion. All other arrows run the native
 * tick.
 */
package dev.peltaria.mixin;

import dev.peltaria.casting.ManagedBolt;

import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ProjectileUtil;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(AbstractArrow.class)
public abstract class ManagedVanillaMovementMixin {
    @Inject(method = "tick", at = @At("HEAD"), cancellable = true)
    private void peltaRia$movement(CallbackInfo ci) {
        // Non-ManagedBolt arrows and unmanaged bolts return at once and keep the native tick.
        if (!(this instanceof ManagedBolt state) || !state.peltaRia$managed()) return;
        Projectile projectile = (Projectile) (Object) this;
        // A managed bolt that is not Ars-driven also keeps the full native tick.
        if (!state.peltaRia$arsDriven()) return;

        projectile.baseTick();
        if (projectile.level().isClientSide) {
            projectile.setPos(projectile.position().add(projectile.getDeltaMovement()));
            ProjectileUtil.rotateTowardsMovement(projectile, 0.2F);
        }
        // Cancelled on both sides, so the rest of AbstractArrow.tick, with its own movement and
        // hit checks, never runs for these bolts.
        ci.cancel();
    }
}
