// Stand-in for Goety's SpellExplosion: only what the mod uses.
package com.Polarice3.Goety.utils;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** An explosion that only hurts: built, it damages every entity in its radius, less with distance. */
public class SpellExplosion {
    public SpellExplosion(Level level, Entity source, DamageSource damageSource, double x, double y, double z, float radius, float damage) {
        Vec3 center = new Vec3(x, y, z);
        for (Entity target : level.getEntities(source, new AABB(center, center).inflate(radius))) {
            double distance = Math.sqrt(target.distanceToSqr(center)) / radius;
            if (distance <= 1.0D) explodeHurt(target, damageSource, x, y, z, 1.0D - distance, damage);
        }
    }

    public void explodeHurt(Entity target, DamageSource damageSource, double x, double y, double z, double seen, float damage) {
        target.hurt(damageSource, (float) (damage * seen));
    }
}
