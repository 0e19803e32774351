// Stand-in for Minecraft's Explosion: only what the mod uses.
package net.minecraft.world.level;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** A blast that hurts and pushes entities within twice its radius (blocks stay intact). */
public class Explosion {
    private final Level level;
    private final Entity source;
    private final DamageSource damageSource;
    private final double x;
    private final double y;
    private final double z;
    private final float radius;

    public Explosion(Level level, Entity source, DamageSource damageSource, double x, double y, double z, float radius) {
        this.level = level;
        this.source = source;
        this.damageSource = damageSource != null ? damageSource : level.damageSources().explosion(source, getIndirectSourceEntity(source));
        this.x = x;
        this.y = y;
        this.z = z;
        this.radius = radius;
    }

    private static Entity getIndirectSourceEntity(Entity source) { return source instanceof Projectile p ? p.getOwner() : source instanceof LivingEntity ? source : null; }

    public Vec3 center() { return new Vec3(x, y, z); }

    public float radius() { return radius; }

    public Entity getIndirectSourceEntity() { return getIndirectSourceEntity(source); }

    /** Damage falls off with distance as in the game: (i^2 + i) / 2 * 7 * diameter + 1 at impact i. */
    public void explode() {
        double diameter = radius * 2;
        Vec3 center = center();
        for (Entity entity : level.getEntities(source, new AABB(center, center).inflate(diameter + 1))) {
            double distance = Math.sqrt(entity.distanceToSqr(center)) / diameter;
            if (distance > 1) continue;
            // Unlike the game, impact is not scaled by how much of the entity the blast can see,
            // so walls give no cover.
            double impact = 1 - distance;
            entity.hurt(damageSource, (float) ((impact * impact + impact) / 2 * 7 * diameter + 1));
            entity.setDeltaMovement(entity.getDeltaMovement().add(entity.position().subtract(center).normalize().scale(impact)));
        }
        level.playSound(null, x, y, z, SoundEvents.GENERIC_EXPLODE.value(), SoundSource.BLOCKS, 4.0F, 1.0F);
    }
}
