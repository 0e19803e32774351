// Stand-in for Goety's IBreathingSpell: only what the mod uses.
package com.Polarice3.Goety.api.magic;

import com.Polarice3.Goety.utils.MobUtil;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySelector;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

/** A channelled spell breathing particles and hitting what lies in front of the caster. */
public interface IBreathingSpell extends IChargingSpell {
    default List<Entity> getBreathTarget(LivingEntity caster, double range) {
        return getBreathTarget(caster, range, entity -> true);
    }

    default List<Entity> getBreathTarget(LivingEntity caster, double range, Predicate<? super Entity> filter) {
        return MobUtil.getTargets(caster.level(), caster, range, 3.0D, entity -> entity != caster
                && EntitySelector.NO_CREATIVE_OR_SPECTATOR.test(entity) && MobUtil.LIVING_OR_PART.test(entity)
                && !MobUtil.areAllies(caster, entity) && filter.test(entity));
    }

    default void breathAttack(ParticleOptions particle, LivingEntity caster, boolean spreadOut, int count, double velocity, double spread) {
        if (caster.level() instanceof ServerLevel level) {
            Vec3 eye = caster.getEyePosition();
            Vec3 look = caster.getLookAngle().scale(velocity);
            level.sendParticles(particle, eye.x, eye.y, eye.z, count, look.x, look.y, look.z, spreadOut ? spread : 0.0D);
        }
    }

    default void dragonBreathAttack(ParticleOptions particle, LivingEntity caster, int count, double velocity, double spread) {
        breathAttack(particle, caster, true, count, velocity, spread);
    }
}
