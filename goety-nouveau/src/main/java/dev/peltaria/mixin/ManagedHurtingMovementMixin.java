/*
 * Changes how AbstractHurtingProjectile ticks for projectiles that carry ManagedBolt state. A
 * managed bolt that is not Ars-driven keeps the native tick, but its client copy gets the speed
 * multiplier applied once through NativeProjectileHooks on its first tick. For an Ars-driven bolt,
 * three call sites inside tick are wrapped. The collision query always reports a miss, the
 * velocity write is dropped, and the position write runs only on the client. As a result the
 * native tick never collides, accelerates or moves the projectile on the server.
 */
package dev.peltaria.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import dev.peltaria.casting.ManagedBolt;
import dev.peltaria.platform.NativeProjectileHooks;

import java.util.function.Predicate;

import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.AbstractHurtingProjectile;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(AbstractHurtingProjectile.class)
public abstract class ManagedHurtingMovementMixin {
    /**
     * Set after the client multiplier has been applied, so later ticks of the same instance skip
     * it. It is a plain field and is not saved or synced.
     */
    @Unique private boolean peltaRia$clientSpeedConfigured;

    /**
     * The three wrappers below get the entity as an argument rather than this, so they share this
     * test. It is true only for a ManagedBolt that is both managed and Ars-driven.
     */
    @Unique private static boolean peltaRia$driven(Entity entity) {
        return entity instanceof ManagedBolt state
            && state.peltaRia$managed()
            && state.peltaRia$arsDriven();
    }

    @Inject(method = "tick", at = @At("HEAD"))
    private void peltaRia$nativeSpeed(CallbackInfo ci) {
        AbstractHurtingProjectile projectile = (AbstractHurtingProjectile) (Object) this;
        // Only a managed, non-Ars-driven bolt on the client, not yet configured, passes. An
        // Ars-driven bolt is excluded because its native velocity writes are dropped by the
        // velocity wrapper.
        if (!(projectile instanceof ManagedBolt state)
            || !state.peltaRia$managed()
            || state.peltaRia$arsDriven()
            || !projectile.level().isClientSide
            || peltaRia$clientSpeedConfigured) {
            return;
        }
        NativeProjectileHooks.acceleration(projectile, state.peltaRia$speedMultiplier());
        peltaRia$clientSpeedConfigured = true;
    }

    @WrapOperation(method = "tick", at = @At(
        value = "INVOKE",
        target = "Lnet/minecraft/world/entity/projectile/ProjectileUtil;getHitResultOnMoveVector(Lnet/minecraft/world/entity/Entity;Ljava/util/function/Predicate;Lnet/minecraft/world/level/ClipContext$Block;)Lnet/minecraft/world/phys/HitResult;"))
    private HitResult peltaRia$collision(
        Entity entity,
        Predicate<Entity> predicate,
        ClipContext.Block clip,
        Operation<HitResult> original) {
        // A MISS-type result makes the tick find nothing in the path, so no hit handling starts.
        // The face and block position only fill the result's required fields.
        return peltaRia$driven(entity)
            ? BlockHitResult.miss(entity.position(), Direction.UP, entity.blockPosition())
            : original.call(entity, predicate, clip);
    }

    @WrapOperation(method = "tick", at = @At(
        value = "INVOKE",
        target = "Lnet/minecraft/world/entity/projectile/AbstractHurtingProjectile;setDeltaMovement(Lnet/minecraft/world/phys/Vec3;)V"))
    private void peltaRia$velocity(
        AbstractHurtingProjectile entity,
        Vec3 velocity,
        Operation<Void> original) {
        // Skipping the write keeps whatever velocity the bolt already had, instead of the native
        // acceleration and inertia result.
        if (!peltaRia$driven(entity)) {
            original.call(entity, velocity);
        }
    }

    @WrapOperation(method = "tick", at = @At(
        value = "INVOKE",
        target = "Lnet/minecraft/world/entity/projectile/AbstractHurtingProjectile;setPos(DDD)V"))
    private void peltaRia$position(
        AbstractHurtingProjectile entity,
        double x,
        double y,
        double z,
        Operation<Void> original) {
        // The client still applies the native position step so its copy keeps moving. The server
        // skips it, so the tick leaves the server position unchanged.
        if (!peltaRia$driven(entity) || entity.level().isClientSide) {
            original.call(entity, x, y, z);
        }
    }
}
