/*
 * For managed, Ars-driven ElectroOrb and SurgingOrb entities, saves the velocity at the start of
 * tick and writes it back at the end. Any velocity change made by the native tick in between is
 * therefore undone. Other orbs keep the native result.
 */
package dev.peltaria.mixin;

import com.Polarice3.Goety.common.entities.projectiles.ElectroOrb;
import com.Polarice3.Goety.common.entities.projectiles.SurgingOrb;

import dev.peltaria.casting.ManagedBolt;

import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Restores the velocity of Ars-driven electro/surging orbs after their native tick. */
@Mixin(value = {ElectroOrb.class, SurgingOrb.class}, remap = false)
public abstract class ManagedNativeHomingMixin {
    // Null means there is nothing to restore. It is reassigned at the head of every tick, so it is
    // never held over from an earlier tick.
    @Unique private Vec3 peltaRia$carrierVelocity;

    @Inject(method = "tick", remap = true, at = @At("HEAD"))
    private void peltaRia$before(CallbackInfo ci) {
        peltaRia$carrierVelocity = this instanceof ManagedBolt state
            && state.peltaRia$managed()
            && state.peltaRia$arsDriven()
            ? ((Projectile) (Object) this).getDeltaMovement()
            : null;
    }

    @Inject(method = "tick", remap = true, at = @At("RETURN"))
    private void peltaRia$after(CallbackInfo ci) {
        if (peltaRia$carrierVelocity != null) {
            ((Projectile) (Object) this).setDeltaMovement(peltaRia$carrierVelocity);
        }
        // Cleared after use so the field stays null between ticks.
        peltaRia$carrierVelocity = null;
    }
}
