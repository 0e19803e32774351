// Stand-in for Minecraft's FireworkRocketEntity: only what the mod uses.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/** A rocket that flies up and bursts after its lifetime, hurting nearby living entities. */
public class FireworkRocketEntity extends Projectile {
    public int explosions;
    public int lifetime = 30;
    private int life;

    public FireworkRocketEntity(EntityType<? extends FireworkRocketEntity> type, Level level) { super(type, level); }

    @Override public void tick() {
        super.tick();
        setPos(position().add(getDeltaMovement()));
        if (++life > lifetime && !level().isClientSide) explode();
    }

    /** Damage 5 + 2 per star, less with distance, to living entities within 5 blocks; none without stars. */
    private void explode() {
        float damage = explosions > 0 ? 5.0F + explosions * 2 : 0;
        if (damage > 0) {
            for (LivingEntity living : level().getEntitiesOfClass(LivingEntity.class, getBoundingBox().inflate(5.0))) {
                if (living.distanceToSqr(this) <= 25.0) living.hurt(damageSources().fireworks(this, getOwner()), damage * (float) Math.sqrt((5.0 - living.distanceTo(this)) / 5.0));
            }
        }
        discard();
    }
}
