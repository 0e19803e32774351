// Stand-in for Minecraft's ProjectileUtil: only what the mod uses.
package net.minecraft.world.entity.projectile;

import java.util.Optional;
import java.util.function.Predicate;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/** Finds what a moving projectile hits. */
public final class ProjectileUtil {
    private ProjectileUtil() {}

    public static HitResult getHitResultOnMoveVector(Entity projectile, Predicate<Entity> filter) { return getHitResultOnMoveVector(projectile, filter, ClipContext.Block.COLLIDER); }

    /** The nearest entity the filter accepts along this tick's motion, else the block hit (or a miss). */
    public static HitResult getHitResultOnMoveVector(Entity projectile, Predicate<Entity> filter, ClipContext.Block clip) {
        Vec3 from = projectile.position(), motion = projectile.getDeltaMovement(), to = from.add(motion);
        HitResult hit = projectile.level().clip(new ClipContext(from, to, clip, ClipContext.Fluid.NONE, projectile));
        if (hit.getType() != HitResult.Type.MISS) to = hit.getLocation();
        EntityHitResult entityHit = getEntityHitResult(projectile.level(), projectile, from, to, projectile.getBoundingBox().expandTowards(motion).inflate(1.0), filter);
        return entityHit != null ? entityHit : hit;
    }

    public static EntityHitResult getEntityHitResult(Level level, Entity projectile, Vec3 from, Vec3 to, AABB area, Predicate<Entity> filter) { return getEntityHitResult(level, projectile, from, to, area, filter, 0.3F); }

    /** The entity in the area whose (inflated) box the segment enters first, or null. */
    public static EntityHitResult getEntityHitResult(Level level, Entity projectile, Vec3 from, Vec3 to, AABB area, Predicate<Entity> filter, float margin) {
        EntityHitResult best = null;
        double bestDistance = Double.MAX_VALUE;
        for (Entity entity : level.getEntities(projectile, area, filter)) {
            Optional<Vec3> point = entity.getBoundingBox().inflate(margin).clip(from, to);
            if (point.isPresent() && from.distanceToSqr(point.get()) < bestDistance) {
                bestDistance = from.distanceToSqr(point.get());
                // Minecraft's result carries the entity's own position as its location; this stub
                // records the point where the segment enters the box instead.
                best = new EntityHitResult(entity, point.get());
            }
        }
        return best;
    }

    /** Turns the entity part of the way toward its motion. */
    public static void rotateTowardsMovement(Entity entity, float rate) {
        Vec3 motion = entity.getDeltaMovement();
        if (motion.lengthSqr() == 0) return;
        float yRot = (float) (Mth.atan2(motion.z, motion.x) * (180 / Math.PI)) + 90.0F;
        float xRot = (float) (Mth.atan2(motion.horizontalDistance(), motion.y) * (180 / Math.PI)) - 90.0F;
        entity.setYRot(entity.yRotO + rate * Mth.wrapDegrees(yRot - entity.yRotO));
        entity.setXRot(entity.xRotO + rate * Mth.wrapDegrees(xRot - entity.xRotO));
    }
}
