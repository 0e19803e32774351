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
 * Aims BreathingSpell's targeting and breath effects from the cast's spatial host while a breath
 * view is current.
 */
@Mixin(value = BreathingSpell.class, remap = false)
public abstract class NativeBreathingGeometryMixin implements IBreathingSpell {

    @Override
    public List<Entity> getBreathTarget(LivingEntity caster, double range) {
        // With no current view, the native defaults run, so breath use outside a cast is
        // unchanged.
        if (GoetyBreathGeometry.current() == null) {
            return GoetyBreathGeometry.nativeDefaults().getBreathTarget(caster, range);
        }
        // Goes through the filtered overload with an accept-all filter, so the same exclusions
        // apply.
        return getBreathTarget(caster, range, entity -> true);
    }

    @Override
    public List<Entity> getBreathTarget(LivingEntity caster, double range, Predicate<? super Entity> filter) {
        GoetyBreathGeometry.View view = GoetyBreathGeometry.current();
        if (view == null) {
            return GoetyBreathGeometry.nativeDefaults().getBreathTarget(caster, range, filter);
        }
        // Targets are gathered around the host. Caster and host are both excluded, as are creative
        // or spectator entities, anything that is neither living nor a part, allies of the caster,
        // and whatever the filter rejects.
        // The search runs from the host's eye along its executor facing, since the host's own look
        // vector need not follow the cast.
        LivingEntity host = GoetyBreathGeometry.spatial(caster);
        return MobUtil.getTargets(host.level(), host, host.getEyePosition(), GoetyExecutorFacing.look(host), range,
                3.0D, entity ->
                entity != caster
                        && entity != host
                        && EntitySelector.NO_CREATIVE_OR_SPECTATOR.test(entity)
                        && MobUtil.LIVING_OR_PART.test(entity)
                        && !Allies.areAllies(caster, entity)
                        && filter.test(entity));
    }

    @Override
    public void breathAttack(ParticleOptions particle, LivingEntity caster, boolean spreadOut, int count,
                             double velocity, double spread) {
        // With no current view Goety's native particles run on the caster. With one, the cone is
        // drawn from the spatial host along its executor facing, which the native code ignores.
        if (GoetyBreathGeometry.current() == null) {
            GoetyBreathGeometry.nativeDefaults().breathAttack(particle, caster, spreadOut, count, velocity, spread);
            return;
        }
        GoetyBreathVisuals.breath(particle, GoetyBreathGeometry.spatial(caster), spreadOut, count, velocity, spread);
    }

    @Override
    public void dragonBreathAttack(ParticleOptions particle, LivingEntity caster, int count, double velocity,
                                   double angle) {
        // Same split as breathAttack.
        if (GoetyBreathGeometry.current() == null) {
            GoetyBreathGeometry.nativeDefaults().dragonBreathAttack(particle, caster, count, velocity, angle);
            return;
        }
        GoetyBreathVisuals.dragon(particle, GoetyBreathGeometry.spatial(caster), count, velocity, angle);
    }
}
