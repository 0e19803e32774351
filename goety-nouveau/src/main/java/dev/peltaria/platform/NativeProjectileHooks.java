/*
 * Computes launch points for fireball volleys and scales the flight of hurting projectiles.
 * fireball returns one main shot, plus two scattered shots on a double salvo, all sharing one
 * direction; speed scales both acceleration power and current velocity, while acceleration scales
 * only the power.
 */
package dev.peltaria.platform;

import dev.peltaria.api.ProjectileLaunch;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractHurtingProjectile;
import net.minecraft.world.phys.Vec3;

public final class NativeProjectileHooks {
    private NativeProjectileHooks() {
    }

    public static List<ProjectileLaunch> fireball(LivingEntity caster, Vec3 carrierOrigin, Vec3 direction, boolean doubleSalvo) {
        ArrayList<ProjectileLaunch> result = new ArrayList<>();
        // Moves the spawn point half the horizontal direction forward and 0.1 down; direction
        // (1,0,0) from (0,64,0) gives (0.5,63.9,0).
        Vec3 origin = carrierOrigin.add(direction.x / 2.0D, -0.1D, direction.z / 2.0D);
        result.add(new ProjectileLaunch(origin, direction));
        if (!doubleSalvo) {
            return result;
        }
        for (int i = 0; i < 2; ++i) {
            // Each extra shot is offset on x and z by standard-normal noise from the main origin,
            // at the same height.
            Vec3 extra = origin.add(caster.getRandom().nextGaussian(), 0.0D, caster.getRandom().nextGaussian());
            result.add(new ProjectileLaunch(extra, direction));
        }
        return result;
    }

    public static void speed(AbstractHurtingProjectile projectile, float speedFactor) {
        acceleration(projectile, speedFactor);
        projectile.setDeltaMovement(projectile.getDeltaMovement().scale(speedFactor));
    }

    public static void acceleration(AbstractHurtingProjectile projectile, float accelerationFactor) {
        projectile.accelerationPower *= accelerationFactor;
    }
}
