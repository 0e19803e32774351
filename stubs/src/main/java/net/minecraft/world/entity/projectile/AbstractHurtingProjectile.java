// Stand-in for Minecraft's AbstractHurtingProjectile: only what the mod uses.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.EventHooks;

/** A gravity-free projectile that speeds up along its motion each tick (fireball-like). */
public abstract class AbstractHurtingProjectile extends Projectile {
    public double accelerationPower = 0.1;

    protected AbstractHurtingProjectile(EntityType<? extends AbstractHurtingProjectile> type, Level level) { super(type, level); }

    protected AbstractHurtingProjectile(EntityType<? extends AbstractHurtingProjectile> type, double x, double y, double z, Vec3 movement, Level level) {
        this(type, level);
        moveTo(x, y, z, getYRot(), getXRot());
        assignDirectionalMovement(movement, accelerationPower);
    }

    protected AbstractHurtingProjectile(EntityType<? extends AbstractHurtingProjectile> type, LivingEntity owner, Vec3 movement, Level level) {
        this(type, owner.getX(), owner.getY(), owner.getZ(), movement, level);
        setOwner(owner);
        setYRot(owner.getYRot());
        setXRot(owner.getXRot());
    }

    public void assignDirectionalMovement(Vec3 movement, double power) {
        setDeltaMovement(movement.normalize().scale(power));
        hasImpulse = true;
    }

    protected float getInertia() { return 0.95F; }

    protected ClipContext.Block getClipType() { return ClipContext.Block.COLLIDER; }

    /** Hits what lies on this tick's path, then moves and accelerates; discarded once its owner is gone. */
    @Override public void tick() {
        Entity owner = getOwner();
        if (!level().isClientSide && (owner != null && owner.isRemoved() || !level().hasChunkAt(blockPosition()))) {
            discard();
            return;
        }
        // Unlike Minecraft, the projectile is not set burning each tick and leaves no trail
        // particles.
        super.tick();
        HitResult hit = ProjectileUtil.getHitResultOnMoveVector(this, this::canHitEntity, this.getClipType());
        if (hit.getType() != HitResult.Type.MISS && !EventHooks.onProjectileImpact(this, hit)) onHit(hit);
        Vec3 motion = getDeltaMovement();
        double x = getX() + motion.x, y = getY() + motion.y, z = getZ() + motion.z;
        ProjectileUtil.rotateTowardsMovement(this, 0.2F);
        float inertia = isInWater() ? 0.8F : getInertia();
        this.setDeltaMovement(motion.add(motion.normalize().scale(accelerationPower)).scale(inertia));
        this.setPos(x, y, z);
    }
}
