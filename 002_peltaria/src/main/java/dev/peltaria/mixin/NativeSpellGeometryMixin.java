/*
 * Points Goety's spell geometry at a host entity while GoetyNativeGeometry has a channel captured
 * for this spell. Block traces, ray traces, particle anchors and target searches are measured from
 * the host, while sneaking is read from the real caster. GoetyNativeGeometry.current() supplies a
 * view holding the spell, its context, the host and an optional observer. Each hook first checks
 * that the view belongs to this Spell instance, so other spells keep their native behaviour. Hits
 * found along the way are reported back through GoetyNativeGeometry.observe, together with the
 * original caster argument.
 */
package dev.peltaria.mixin;

import com.Polarice3.Goety.api.magic.ISpell;
import com.Polarice3.Goety.common.magic.Spell;
import com.Polarice3.Goety.utils.MobUtil;
import com.Polarice3.Goety.utils.ServerParticleUtil;

import dev.peltaria.casting.GoetyBreathGeometry;
import dev.peltaria.casting.GoetyExecutorFacing;
import dev.peltaria.casting.GoetyNativeGeometry;
import dev.peltaria.casting.GoetyResources;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = Spell.class, remap = false)
public abstract class NativeSpellGeometryMixin implements ISpell {
    /**
     * During a captured channel, trace from the host's eyes along its executor facing.
     */
    @Override
    public BlockHitResult blockResult(Level world, LivingEntity caster, double range) {
        var view = GoetyNativeGeometry.current();
        // The caster may be either the context's caster or the host. A view belonging to another
        // Spell instance leaves this call on the default path.
        if (view != null && view.spell() == (Object) this
                && (caster == view.context().caster() || caster == view.host())) {
            var host = view.host();
            var start = host.getEyePosition();
            // The end point follows the host's executor facing rather than its own look vector,
            // scaled by range.
            var end = start.add(GoetyExecutorFacing.look(host).scale(range));
            return world.clip(new ClipContext(start, end, ClipContext.Block.OUTLINE,
                    ClipContext.Fluid.NONE, host));
        }
        // Without a matching view, the trace is handled by the geometry that
        // GoetyBreathGeometry.nativeDefaults() returns.
        return GoetyBreathGeometry.nativeDefaults().blockResult(world, caster, range);
    }

    @Override
    public HitResult rayTrace(Level world, LivingEntity caster, int range, double radius) {
        // Both searches start from the entity returned by spatial. An entity hit wins, and a block
        // trace from that same entity is used only when entityResult returns null.
        var host = GoetyNativeGeometry.spatial(this, caster);
        HitResult result = entityResult(world, host, range, radius) == null ? blockResult(world, host, range)
                : entityResult(world, host, range, radius);
        // The hit is reported with the original caster argument, not the host.
        GoetyNativeGeometry.observe(this, caster, result);
        return result;
    }

    @Redirect(method = "useParticle", at = @At(
            value = "INVOKE",
            target = "Lcom/Polarice3/Goety/utils/ServerParticleUtil;addParticlesAroundMiddleSelf(Lnet/minecraft/server/level/ServerLevel;Lnet/minecraft/core/particles/ParticleOptions;Lnet/minecraft/world/entity/Entity;)V"))
    private void peltaRia$stormParticles(ServerLevel world, ParticleOptions particle, Entity caster) {
        // Only living entities can be passed to spatial, so any other entity keeps its own
        // particles. A living caster's particles surround the spatial entity instead.
        if (caster instanceof LivingEntity living) {
            caster = GoetyNativeGeometry.spatial(this, living);
        }
        ServerParticleUtil.addParticlesAroundMiddleSelf(world, particle, caster);
    }

    /**
     * During a captured channel, shifting follows whether the real caster is sneaking.
     */
    @Inject(method = "isShifting", at = @At("HEAD"), cancellable = true)
    private void peltaRia$sneak(LivingEntity caster, CallbackInfoReturnable<Boolean> callback) {
        var view = GoetyNativeGeometry.current();
        if (view != null && view.spell() == (Object) this
                && (caster == view.context().caster() || caster == view.host())) {
            // Setting a return value at HEAD skips Goety's own shifting check. Without a matching
            // view, the native method runs unchanged.
            callback.setReturnValue(GoetyResources.sneaking(view.context().caster()));
        }
    }

    @Inject(method = "getTarget(Lnet/minecraft/world/entity/LivingEntity;I)Lnet/minecraft/world/entity/LivingEntity;",
            at = @At("HEAD"), cancellable = true)
    private void peltaRia$target(LivingEntity caster, int range,
            CallbackInfoReturnable<LivingEntity> callback) {
        var spatial = GoetyNativeGeometry.spatial(this, caster);
        // When the search entity differs, targeting is rerun from it and the native search is
        // cancelled. An early return from HEAD never reaches the original return instruction, so
        // the RETURN hook below does not run for this call and the filter is applied here instead.
        if (spatial != caster) {
            callback.setReturnValue(peltaRia$observed(caster,
                    ((Spell) (Object) this).getTarget(spatial, range)));
        }
    }

    @Inject(method = "getTarget(Lnet/minecraft/world/entity/LivingEntity;I)Lnet/minecraft/world/entity/LivingEntity;",
            at = @At("RETURN"), cancellable = true)
    private void peltaRia$observeTarget(LivingEntity caster, int range,
            CallbackInfoReturnable<LivingEntity> callback) {
        // Every uncancelled result passes through the filter. The inner call from the HEAD hook
        // also lands here, with the spatial entity as caster, where the filter acts only if that
        // entity is the context's caster.
        callback.setReturnValue(peltaRia$observed(caster, callback.getReturnValue()));
    }

    @Unique
    private LivingEntity peltaRia$observed(LivingEntity caster, LivingEntity target) {
        var view = GoetyNativeGeometry.current();
        // Filtering and observation apply only to the context's real caster with an observer
        // attached. Any other call returns the target unchanged.
        if (view != null && view.spell() == (Object) this && caster == view.context().caster()
                && view.observer() != null) {
            // Discard the caster, host, damage owner, allies and targets the host cannot see.
            if (target != null && (target == caster
                    || target == view.host()
                    || target == view.context().damageOwner()
                    || MobUtil.areAllies(caster, target)
                    || !view.host().hasLineOfSight(target))) {
                target = null;
            }
            GoetyNativeGeometry.observe(this, caster, target == null ? null : new EntityHitResult(target));
        }
        return target;
    }
}
