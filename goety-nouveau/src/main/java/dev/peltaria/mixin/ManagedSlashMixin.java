/*
 * Handles SlashProjectile entities carrying managed ManagedBolt state. Entity overlaps found by
 * the tick, and server-side block hits, go to GoetyNativeProjectileCasting.nativeImpact unless a
 * hit is already being handled. For an Ars-driven slash, the native tick is replaced by a shorter
 * one. That shorter tick keeps the lifespan limit, radius growth and particles, and moves and
 * turns the slash only on the client.
 */
package dev.peltaria.mixin;

import com.Polarice3.Goety.common.entities.projectiles.SlashProjectile;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import dev.peltaria.casting.GoetyNativeProjectileCasting;
import dev.peltaria.casting.ManagedBolt;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Routes managed slash hits through native impact and drives its motion for Ars. */
@Mixin(value = SlashProjectile.class, remap = false)
public abstract class ManagedSlashMixin {
    @WrapOperation(method = "tick", remap = true, at = @At(
        value = "INVOKE",
        target = "Lcom/Polarice3/Goety/common/entities/projectiles/SlashProjectile;damageEntity(Lnet/minecraft/world/entity/Entity;)V",
        remap = false))
    private void peltaRia$overlap(SlashProjectile slash, Entity entity, Operation<Void> original) {
        // Unlike the block hook, this check has no client-side test, so the routing applies on
        // whichever side the tick reaches damageEntity.
        if (slash instanceof ManagedBolt state && state.peltaRia$managed()
            && !state.peltaRia$handlingHit()) {
            // The overlapped entity is wrapped in an EntityHitResult, so nativeImpact gets a
            // HitResult just as it does for block hits.
            GoetyNativeProjectileCasting.nativeImpact(slash, new EntityHitResult(entity));
        } else {
            original.call(slash, entity);
        }
    }

    @Inject(method = "onHitBlock", remap = true, at = @At("HEAD"), cancellable = true)
    private void peltaRia$block(BlockHitResult hit, CallbackInfo ci) {
        if (!(this instanceof ManagedBolt state) || !state.peltaRia$managed()
            || state.peltaRia$handlingHit()) {
            return;
        }
        SlashProjectile slash = (SlashProjectile) (Object) this;
        // Client-side block hits fall through to the native onHitBlock.
        if (slash.level().isClientSide) {
            return;
        }
        GoetyNativeProjectileCasting.nativeImpact(slash, hit);
        // Cancelling keeps the native block handling from also running after nativeImpact.
        ci.cancel();
    }

    @Inject(method = "tick", remap = true, at = @At("HEAD"), cancellable = true)
    private void peltaRia$trajectory(CallbackInfo ci) {
        if (!(this instanceof ManagedBolt state) || !state.peltaRia$managed()
            || !state.peltaRia$arsDriven()) {
            return;
        }
        SlashProjectile slash = (SlashProjectile) (Object) this;
        slash.baseTick();
        // The slash is discarded once tickCount passes the limit. For example, with a lifespan of
        // 20 it goes on the tick where tickCount is 21. The rest of the tick is skipped.
        if (slash.tickCount > slash.getMaxLifeSpan()) {
            slash.discard();
            ci.cancel();
            return;
        }
        // Records the box before this tick's radius growth.
        slash.oldBB = slash.getBoundingBox();
        // The radius grows 0.12 per tick, for example by 1.2 over ten ticks.
        slash.setRadius(slash.getRadius() + 0.12F);
        slash.spawnParticles();

        // Only the client steps by the velocity and turns toward the movement, blending at 0.2.
        // The server position is not changed here.
        if (slash.level().isClientSide) {
            slash.setPos(slash.position().add(slash.getDeltaMovement()));
            ProjectileUtil.rotateTowardsMovement(slash, 0.2F);
        }
        ci.cancel();
    }
}
