/*
 * Replaces BreathingSpell's breath targeting and breath particle methods with versions that switch
 * on GoetyBreathGeometry.current(). With no view, every method forwards its exact arguments to
 * nativeDefaults(), so Goety's behaviour is unchanged. With a view,
 * GoetyBreathGeometry.spatial(caster) supplies the position, level and facing, and particles go
 * through GoetyBreathVisuals instead. The view must already be active when these methods are
 * called, because each one checks it anew.
 */
package dev.peltaria.mixin;

import com.Polarice3.Goety.api.magic.IBreathingSpell;
import com.Polarice3.Goety.common.magic.BreathingSpell;
import com.Polarice3.Goety.utils.MobUtil;

import dev.arsconflux.api.targeting.Allies;
import dev.peltaria.casting.GoetyBreathGeometry;
import dev.peltaria.casting.GoetyBreathVisuals;
import dev.peltaria.casting.GoetyExecutorFacing;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySelector;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;

/**
 * While a breath geometry view is active, breath targeting and particles use the spatial caster
 * and its executor facing; otherwise the native defaults are used.
 */
@Mixin(value = BreathingSpell.class, remap = false)
public abstract class NativeBreathingGeometryMixin implements IBreathingSpell {
    /**
     * Forwards to the filtered overload with an accept-all predicate, so the geometry targeting
     * rules exist in one place only.
     */
    @Override
    public List<Entity> getBreathTarget(LivingEntity caster, double range) {
        if (GoetyBreathGeometry.current() == null) return GoetyBreathGeometry.nativeDefaults().getBreathTarget(caster, range);
        return getBreathTarget(caster, range, entity -> true);
    }

    @Override
    public List<Entity> getBreathTarget(LivingEntity caster, double range, Predicate<? super Entity> filter) {
        GoetyBreathGeometry.View snippet = GoetyBreathGeometry.current();
        if (snippet == null) return GoetyBreathGeometry.nativeDefaults().getBreathTarget(caster, range, filter);
        LivingEntity geometryCaster = GoetyBreathGeometry.spatial(caster);
        // The search starts at the geometry caster's eye and follows GoetyExecutorFacing.look, out
        // to range. It then excludes both the real caster and the geometry caster, creative and
        // spectator players, and anything that is neither living nor a part. It also excludes
        // allies of the real caster rather than of the geometry caster. The caller's filter is
        // tested last, so it only sees entities that already passed these checks.
        return MobUtil.getTargets(geometryCaster.level(), geometryCaster, geometryCaster.getEyePosition(),
            GoetyExecutorFacing.look(geometryCaster), range, 3.0D, entity -> entity != caster
                && entity != geometryCaster
                && EntitySelector.NO_CREATIVE_OR_SPECTATOR.test(entity)
                && MobUtil.LIVING_OR_PART.test(entity)
                && !Allies.areAllies(caster, entity)
                && filter.test(entity));
    }

    @Override
    public void breathAttack(ParticleOptions particle, LivingEntity caster, boolean spreadOut, int count,
                             double velocity, double violence) {
        // The early return keeps the native particle path and the geometry path mutually exclusive
        // for one call.
        if (GoetyBreathGeometry.current() == null) {
            GoetyBreathGeometry.nativeDefaults().breathAttack(particle, caster, spreadOut, count, velocity, violence);
            return;
        }
        GoetyBreathVisuals.breath(particle, GoetyBreathGeometry.spatial(caster), spreadOut, count, velocity, violence);
    }

    @Override
    public void dragonBreathAttack(ParticleOptions particle, LivingEntity caster, int count, double velocity, double violence) {
        // Works like breathAttack but without spreadOut, which the dragon path never receives.
        if (GoetyBreathGeometry.current() == null)
            GoetyBreathGeometry.nativeDefaults().dragonBreathAttack(particle, caster, count, velocity, violence);
        else GoetyBreathVisuals.dragon(particle, GoetyBreathGeometry.spatial(caster), count, velocity, violence);
    }
}
