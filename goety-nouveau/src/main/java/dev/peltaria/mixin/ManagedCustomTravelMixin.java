package dev.peltaria.mixin;

import com.Polarice3.Goety.common.entities.projectiles.BouncyBubble;
import com.Polarice3.Goety.common.entities.projectiles.SurgingOrb;
import com.Polarice3.Goety.common.entities.projectiles.WaterHurtingProjectile;

import dev.peltaria.casting.ManagedBolt;

import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Hooks the own {@code travel} of {@code BouncyBubble} and {@code SurgingOrb}.
 * For an ARS-driven bolt the travel is replaced by a client-only render
 * advance. For a managed bolt that is not ARS-driven and has a speed
 * multiplier other than 1, the native travel runs on the motion divided by
 * the multiplier, and afterwards the displacement from the start position and
 * the motion are scaled back up by it.
 */
@Mixin(value = {BouncyBubble.class, SurgingOrb.class}, remap = false)
public abstract class ManagedCustomTravelMixin {

    // Start position for a scaled travel. It is non-null only between the head and tail hooks of
    // one call, and non-null means the tail must rescale.
    @Unique
    private Vec3 peltaRia$travelStart;

    @Inject(method = "travel", at = @At("HEAD"), cancellable = true)
    private void peltaRia$beforeTravel(CallbackInfo ci) {
        // Cleared first, so a value left from an earlier call never triggers rescaling in the tail
        // hook.
        peltaRia$travelStart = null;
        if (this instanceof ManagedBolt state
                && state.peltaRia$managed() && state.peltaRia$arsDriven()) {
            WaterHurtingProjectile bolt = (WaterHurtingProjectile) (Object) this;
            if (bolt.level().isClientSide()) {
                bolt.setPos(bolt.position().add(bolt.getDeltaMovement()));
                ProjectileUtil.rotateTowardsMovement(bolt, 0.2F);
            }
            // The native travel is skipped on both sides, so on the server the bolt does not move
            // in this call.
            ci.cancel();
            return;
        }
        if (this instanceof ManagedBolt state
                && state.peltaRia$managed() && !state.peltaRia$arsDriven()
                && state.peltaRia$speedMultiplier() != 1.0F) {
            WaterHurtingProjectile bolt = (WaterHurtingProjectile) (Object) this;
            peltaRia$travelStart = bolt.position();
            // Example with multiplier 2 and motion (0.4, 0, 0): native travel runs on 0.2 per
            // tick. The tail then doubles the displacement and the resulting motion, so any drag
            // applied by travel stays proportional.
            bolt.setDeltaMovement(bolt.getDeltaMovement()
                    .scale(1.0D / state.peltaRia$speedMultiplier()));
        }
    }

    @Inject(method = "travel", at = @At("TAIL"))
    private void peltaRia$afterTravel(CallbackInfo ci) {
        if (peltaRia$travelStart == null) {
            return;
        }
        WaterHurtingProjectile bolt = (WaterHurtingProjectile) (Object) this;
        // Read again rather than cached, so the multiplier is assumed not to change during travel.
        float scale = ((ManagedBolt) bolt).peltaRia$speedMultiplier();
        bolt.setPos(peltaRia$travelStart
                .add(bolt.position().subtract(peltaRia$travelStart).scale(scale)));
        bolt.setDeltaMovement(bolt.getDeltaMovement().scale(scale));
        peltaRia$travelStart = null;
    }
}
