package dev.peltaria.mixin;

import com.Polarice3.Goety.common.entities.projectiles.SpellHurtingProjectile;
import com.Polarice3.Goety.common.entities.projectiles.WaterHurtingProjectile;

import dev.peltaria.casting.GoetyBoltCasting;
import dev.peltaria.casting.GoetyNativeProjectileCasting;
import dev.peltaria.casting.ManagedBolt;
import dev.peltaria.platform.NativeBoltHooks;

import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Movement and impact handling for Goety's {@link WaterHurtingProjectile} bolts that are managed through
 * {@link ManagedBolt}.
 *
 * <p>Impacts branch on the runtime type: {@link SpellHurtingProjectile} bolts go through
 * {@link GoetyBoltCasting}; everything else goes through {@link GoetyNativeProjectileCasting}.</p>
 */
@Mixin(value = WaterHurtingProjectile.class, remap = false)
public abstract class GoetyMovementMixin {
    /**
     * Non-null only between beforeTravel and afterTravel, and only while a multiplier is being
     * applied. afterTravel treats null as "nothing to scale".
     */
    @Unique
    private Vec3 peltaRia$travelStart;

    /**
     * For managed {@link SpellHurtingProjectile} bolts, copies the stored native speed into
     * {@code boltSpeed} at the start of every tick.
     */
    @Inject(method = "tick", remap = true, at = @At("HEAD"))
    private void peltaRia$arsMovement(CallbackInfo ci) {
        if (!(this instanceof ManagedBolt state) || !state.peltaRia$managed()) {
            return;
        }
        WaterHurtingProjectile entity = (WaterHurtingProjectile) (Object) this;
        if (!((Object) entity instanceof SpellHurtingProjectile spell)) {
            return;
        }
        // This runs before Goety's tick reads boltSpeed, so the synced value wins on both sides.
        // Any change made to boltSpeed during the last tick is overwritten.
        spell.boltSpeed = state.peltaRia$nativeSpeed();
    }

    /**
     * Replaces Goety's hit detection for managed bolts. Ars-driven bolts skip it entirely; natively
     * driven bolts detect their impact here on the server and hand it to the matching casting class.
     */
    @Inject(method = "hitDetection", at = @At("HEAD"), cancellable = true)
    private void peltaRia$nativeImpact(CallbackInfo ci) {
        if (!(this instanceof ManagedBolt state) || !state.peltaRia$managed()) {
            return;
        }
        // Ars-driven: impacts are not detected here.
        if (state.peltaRia$arsDriven()) {
            ci.cancel();
            return;
        }
        WaterHurtingProjectile bolt = (WaterHurtingProjectile) (Object) this;
        // On the client this returns without cancelling. Goety's own hitDetection therefore still
        // runs there for natively driven bolts.
        if (bolt.level().isClientSide) {
            return;
        }
        // Natively driven: detect the impact ourselves, filtering targets through the canHit accessor.
        HitResult hit = ProjectileUtil.getHitResultOnMoveVector(bolt,
                entity -> ((ProjectileHitAccess) (Object) bolt).peltaRia$canHit(entity));
        // A miss, or a hit the hook cancels, is dropped. Goety's detection is still cancelled
        // below in both cases.
        if (hit.getType() != HitResult.Type.MISS && !NativeBoltHooks.impactCancelled(bolt, hit)) {
            if ((Object) bolt instanceof SpellHurtingProjectile spell) {
                GoetyBoltCasting.nativeImpact(spell, hit);
            } else {
                GoetyNativeProjectileCasting.nativeImpact(bolt, hit);
            }
        }
        ci.cancel(); // we own detection for managed projectiles
    }

    /**
     * Ars-driven bolts skip Goety's travel; on the client they still advance by their velocity and turn
     * to face their movement.
     */
    @Inject(method = "travel", at = @At("HEAD"), cancellable = true)
    private void peltaRia$beforeTravel(CallbackInfo ci) {
        // Cleared first so afterTravel does nothing unless the scaling branch below sets it again.
        peltaRia$travelStart = null;
        if (this instanceof ManagedBolt state && state.peltaRia$managed() && state.peltaRia$arsDriven()) {
            WaterHurtingProjectile bolt = (WaterHurtingProjectile) (Object) this;
            // On the server an ars-driven bolt does not move during travel. Only the client steps
            // its position by its velocity.
            if (bolt.level().isClientSide) {
                bolt.setPos(bolt.position().add(bolt.getDeltaMovement()));
                ProjectileUtil.rotateTowardsMovement(bolt, 0.2F);
            }
            ci.cancel();
            return;
        }
        // Natively driven bolt with a speed multiplier m: hand Goety's travel a velocity divided by m,
        // then scale the resulting move and velocity by m in peltaRia$afterTravel.
        if (this instanceof ManagedBolt state && state.peltaRia$managed() && !state.peltaRia$arsDriven()
                && state.peltaRia$speedMultiplier() != 1.0F) {
            WaterHurtingProjectile bolt = (WaterHurtingProjectile) (Object) this;
            peltaRia$travelStart = bolt.position();
            // Worked example: with m = 2, a velocity of (0.4, 0, 0) becomes (0.2, 0, 0) for
            // Goety's travel.
            bolt.setDeltaMovement(bolt.getDeltaMovement()
                    .scale(1.0 / state.peltaRia$speedMultiplier()));
        }
    }

    /**
     * Scales the move made during travel, and the velocity, by the speed multiplier
     * (see {@link #peltaRia$beforeTravel}).
     */
    @Inject(method = "travel", at = @At("TAIL"))
    private void peltaRia$afterTravel(CallbackInfo ci) {
        if (peltaRia$travelStart == null) {
            return;
        }
        WaterHurtingProjectile bolt = (WaterHurtingProjectile) (Object) this;
        float scale = ((ManagedBolt) (Object) bolt).peltaRia$speedMultiplier();
        // Continuing m = 2: a move from x = 10 to 10.2 is stretched to 10.4, and the velocity is
        // scaled back up by 2. The multiplier is read again here, so changing it during travel
        // leaves the division and the scaling unequal.
        bolt.setPos(peltaRia$travelStart.add(bolt.position().subtract(peltaRia$travelStart).scale(scale)));
        bolt.setDeltaMovement(bolt.getDeltaMovement().scale(scale));
        peltaRia$travelStart = null;
    }

}
