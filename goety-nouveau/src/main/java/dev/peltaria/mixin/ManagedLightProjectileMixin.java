/*
 * Handles LightProjectile entities that carry ManagedBolt state. For a managed bolt on the server,
 * hits go to GoetyNativeProjectileCasting.nativeImpact instead of the Arrow hit logic, unless a
 * hit is already being handled. If the bolt is also Ars-driven, the whole native tick is replaced
 * by Entity.baseTick plus, on the client only, one movement step and two particles.
 */
package dev.peltaria.mixin;

import com.Polarice3.Goety.common.entities.projectiles.LightProjectile;

import dev.peltaria.casting.GoetyNativeProjectileCasting;
import dev.peltaria.casting.ManagedBolt;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * LightProjectile extends Arrow, so its hit is handled by overriding onHit.
 */
@Mixin(value = LightProjectile.class, remap = false)
public abstract class ManagedLightProjectileMixin extends Arrow {
    /**
     * Needed only because the mixin extends Arrow, which has no no-argument constructor.
     */
    protected ManagedLightProjectileMixin(EntityType<? extends Arrow> type, Level world) {
        super(type, world);
    }

    @Override
    protected void onHit(HitResult hit) {
        LightProjectile light = (LightProjectile) (Object) this;
        // Unmanaged bolts, client-side hits, and hits arriving while one is already being handled
        // all fall back to the Arrow hit behaviour.
        if (!(this instanceof ManagedBolt state)
            || !state.peltaRia$managed()
            || state.peltaRia$handlingHit()
            || light.level().isClientSide) {
            super.onHit(hit);
            return;
        }
        GoetyNativeProjectileCasting.nativeImpact(light, hit);
    }

    @Inject(method = "tick", remap = true, at = @At("HEAD"), cancellable = true)
    private void peltaRia$motion(CallbackInfo ci) {
        if (!(this instanceof ManagedBolt state)
            || !state.peltaRia$managed()
            || !state.peltaRia$arsDriven()) {
            return;
        }
        LightProjectile light = (LightProjectile) (Object) this;
        // Keeps the base entity upkeep that the cancelled tick would otherwise skip.
        light.baseTick();
        if (light.level().isClientSide) {
            // Only the client advances by the velocity here. On the server this replacement tick
            // does not change the position.
            light.setPos(light.position().add(light.getDeltaMovement()));
            // One further step ahead of the new position. The trail particle is placed there, with
            // x and z pushed by a random 0 to 0.5 and y raised by 0.5.
            Vec3 next = light.position().add(light.getDeltaMovement());
            light.level().addParticle(light.sourceParticle(), light.getX(), light.getY(), light.getZ(), 0.0, 0.0, 0.0);
            light.level().addParticle(light.trailParticle(), next.x + light.level().random.nextDouble() / 2.0, next.y + 0.5,
                next.z + light.level().random.nextDouble() / 2.0, 0.0, 0.0, 0.0);
        }
        // Cancelled on both sides, so none of the Arrow tick, with its own movement and hit
        // checks, runs for an Ars-driven bolt.
        ci.cancel();
    }
}
