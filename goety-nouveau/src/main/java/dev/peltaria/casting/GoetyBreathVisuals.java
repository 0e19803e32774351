/*
 * Spawns particle cones that leave a living entity's mouth along its facing. Both public methods
 * take the look vector from GoetyExecutorFacing, put the mouth 0.9 blocks ahead of the eye
 * position along it, build a velocity for each particle and pass it to emit. emit picks server
 * broadcast or local client spawning from the entity's level, so the same calls work on either
 * side.
 */
package dev.peltaria.casting;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

/** Goety breath / dragon wind particle cones. */
public final class GoetyBreathVisuals {
    private GoetyBreathVisuals() {}

    public static void breath(ParticleOptions particle, LivingEntity host, boolean roughRandom,
            int particleAmount, double particleVariation, double particleSpread) {
        Vec3 look = GoetyExecutorFacing.look(host);
        Vec3 mouth = host.getEyePosition().add(look.scale(0.9));
        // The Math.max keeps at least one particle, so an amount of zero or less still emits once.
        for (int i = 0; i < Math.max(1, particleAmount); i++) {
            // spreadAmount falls in [spread, 1.5 × spread); with spread 10 each axis offset is
            // Gaussian with standard deviation between 0.075 and about 0.11, added to the look
            // vector before scaling.
            double spreadAmount = particleSpread + host.getRandom().nextDouble() * (particleSpread / 2.0);
            double speed = particleVariation + host.getRandom().nextDouble() * particleVariation;
            Vec3 rand = new Vec3(
                    host.getRandom().nextGaussian() * 0.0075 * spreadAmount,
                    host.getRandom().nextGaussian() * 0.0075 * spreadAmount,
                    host.getRandom().nextGaussian() * 0.0075 * spreadAmount);
            Vec3 dir = look.add(rand).scale(speed);
            // Rough mode scatters each origin around the mouth with Gaussian jitter of standard
            // deviation 0.5 per axis.
            Vec3 origin = roughRandom
                    ? mouth.add(host.getRandom().nextGaussian() / 2.0, host.getRandom().nextGaussian() / 2.0,
                            host.getRandom().nextGaussian() / 2.0)
                    : mouth;
            emit(host, particle, origin, dir);
        }
    }

    public static void dragon(ParticleOptions particle, LivingEntity host, int density,
            double speedFactor, double spreadAmount) {
        Vec3 look = GoetyExecutorFacing.look(host);
        Vec3 mouth = host.getEyePosition().add(look.scale(0.9));
        // Speed is drawn once per call in [speedFactor, 2 × speedFactor), so every particle in one
        // burst shares it; a density of zero or less emits nothing.
        double speed = speedFactor + host.getRandom().nextDouble() * speedFactor;
        for (int i = 0; i < density; i++) {
            Vec3 origin = mouth.add(
                    host.getRandom().nextDouble() * 0.3 - 0.15,
                    host.getRandom().nextDouble() * 0.3 - 0.15,
                    host.getRandom().nextDouble() * 0.3 - 0.15);
            Vec3 rand = new Vec3(
                    host.getRandom().nextDouble() * 2.0 * spreadAmount - spreadAmount,
                    host.getRandom().nextDouble() * 2.0 * spreadAmount - spreadAmount,
                    host.getRandom().nextDouble() * 2.0 * spreadAmount - spreadAmount).normalize();
            // The unit random vector is added to the look vector scaled to length 3, which keeps
            // every direction within about 19.5 degrees (asin 1/3) of the facing before it is
            // rescaled to the speed.
            Vec3 dir = look.normalize().scale(3.0).add(rand).normalize().scale(speed);
            emit(host, particle, origin, dir);
        }
    }

    private static void emit(LivingEntity host, ParticleOptions particle, Vec3 pos, Vec3 dir) {
        if (host.level() instanceof ServerLevel level) {
            // A count of 0 makes sendParticles treat the three offsets as the velocity and 1.0 as
            // its multiplier, instead of as a random spawn spread.
            level.sendParticles(particle, pos.x, pos.y, pos.z, 0, dir.x, dir.y, dir.z, 1.0);
        } else {
            host.level().addAlwaysVisibleParticle(particle, pos.x, pos.y, pos.z, dir.x, dir.y, dir.z);
        }
    }
}
