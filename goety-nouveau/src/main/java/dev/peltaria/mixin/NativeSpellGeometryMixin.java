/*
 * Redirects spatial queries made by Goety's base Spell class, which reaches every spell, while a
 * GoetyNativeGeometry view names the spell. Block traces, combined ray traces, storm particles and
 * target searches run from the view's host, the spatial entity. Sneaking is still read from the
 * context caster. Ray-trace and target results are reported back to the view through observe, with
 * targets first filtered for friendliness and line of sight. Queries outside a matching view use
 * the native geometry.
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
public abstract class NativeSpellGeometryMixin implements ISpell
{
    /**
     * During a captured view of this spell, traces blocks from the host's eyes along its executor
     * facing; otherwise the native trace runs.
     */
    @Override
    public BlockHitResult blockResult(Level world, LivingEntity caster, double range)
    {
        GoetyNativeGeometry.View view = GoetyNativeGeometry.current();
        // As in peltaRia$sneak, the query may name the context caster or the host.
        if (view != null && view.spell() == (Object)this
                && (caster == view.context().caster() || caster == view.host()))
        {
            LivingEntity host = view.host();
            Vec3 start = host.getEyePosition();
            // The host's own look vector need not follow the cast, so its executor facing is used.
            Vec3 end = start.add(GoetyExecutorFacing.look(host).scale(range));
            // The trace stops at block outlines, ignores fluids, and uses the host as its
            // collision context.
            return world.clip(new ClipContext(start, end, ClipContext.Block.OUTLINE,
                    ClipContext.Fluid.NONE, host));
        }
        // With no matching view, the trace comes from GoetyBreathGeometry.nativeDefaults() instead
        // of the override above.
        return GoetyBreathGeometry.nativeDefaults().blockResult(world, caster, range);
    }

    public HitResult rayTrace(Level world, LivingEntity caster, int range, double radius)
    {
        // Both searches start from the spatial entity, while the result is reported under the
        // original caster.
        LivingEntity host = GoetyNativeGeometry.spatial(this, caster);
        // An entity hit wins over a block hit. entityResult is queried again to supply the hit it
        // found.
        HitResult result = this.entityResult(world, host, range, radius) == null
                ? this.blockResult(world, host, range)
                : this.entityResult(world, host, range, radius);
        // The result is reported even when it is a block hit or a miss.
        GoetyNativeGeometry.observe(this, caster, result);
        return result;
    }

    @Redirect(method = "useParticle", at = @At(value = "INVOKE", target = "Lcom/Polarice3/Goety/utils/ServerParticleUtil;addParticlesAroundMiddleSelf(Lnet/minecraft/server/level/ServerLevel;Lnet/minecraft/core/particles/ParticleOptions;Lnet/minecraft/world/entity/Entity;)V"))
    private void peltaRia$stormParticles(ServerLevel world, ParticleOptions particle, Entity caster)
    {
        // Only living entities can be mapped by spatial. Any other entity keeps its own position
        // for the particles.
        Entity spatial = caster instanceof LivingEntity living
                ? GoetyNativeGeometry.spatial(this, living)
                : caster;
        ServerParticleUtil.addParticlesAroundMiddleSelf(world, particle, spatial);
    }

    /**
     * Returns early only for a matching view. Otherwise isShifting runs natively.
     */
    @Inject(method = "isShifting", at = @At("HEAD"), cancellable = true)
    private void peltaRia$sneak(LivingEntity caster, CallbackInfoReturnable<Boolean> cir)
    {
        GoetyNativeGeometry.View view = GoetyNativeGeometry.current();
        if (view != null && view.spell() == (Object)this
                && (caster == view.context().caster() || caster == view.host()))
            cir.setReturnValue(GoetyResources.sneaking(view.context().caster()));
    }

    /**
     * When a substitute exists, the target search is rerun from it. Because the method is
     * cancelled here, the RETURN hook below does not also run for this outer call.
     */
    @Inject(method = "getTarget(Lnet/minecraft/world/entity/LivingEntity;I)Lnet/minecraft/world/entity/LivingEntity;", at = @At("HEAD"), cancellable = true)
    private void peltaRia$target(LivingEntity caster, int range,
                                     CallbackInfoReturnable<LivingEntity> cir)
    {
        LivingEntity spatial = GoetyNativeGeometry.spatial(this, caster);
        // With no substitute, the native search runs and the RETURN hook filters its result.
        if (spatial == caster) return;
        // The nested getTarget reaches this hook again with the host, so the recursion ends only
        // when spatial maps the host to itself. The nested RETURN filter skips the host, because
        // the host is not the context caster, so filtering and reporting happen once, here.
        cir.setReturnValue(this.peltaRia$observed(caster,
                ((Spell)(Object)this).getTarget(spatial, range)));
    }

    @Inject(method = "getTarget(Lnet/minecraft/world/entity/LivingEntity;I)Lnet/minecraft/world/entity/LivingEntity;", at = @At("RETURN"), cancellable = true)
    private void peltaRia$observeTarget(LivingEntity caster, int range,
                                            CallbackInfoReturnable<LivingEntity> cir)
    {
        cir.setReturnValue(this.peltaRia$observed(caster, cir.getReturnValue()));
    }

    // Drops targets that are the caster's own side or out of the host's sight, and reports the result.
    @Unique
    private LivingEntity peltaRia$observed(LivingEntity caster, LivingEntity target)
    {
        GoetyNativeGeometry.View view = GoetyNativeGeometry.current();
        // Without an observer, and for every mismatch, the target passes through unfiltered and
        // nothing is reported.
        if (view == null || view.spell() != (Object)this || caster != view.context().caster()
                || view.observer() == null)
            return target;
        // A target is dropped if it is the caster, the host or the damage owner, if it is an ally
        // of the caster, or if the host cannot see it.
        if (target != null && (target == caster || target == view.host()
                || target == view.context().damageOwner()
                || MobUtil.areAllies(caster, target) || !view.host().hasLineOfSight(target)))
            target = null;
        // A filtered-out target is reported as null, so the observer records a miss rather than an
        // excluded entity.
        GoetyNativeGeometry.observe(this, caster,
                target == null ? null : new EntityHitResult(target));
        return target;
    }
}
