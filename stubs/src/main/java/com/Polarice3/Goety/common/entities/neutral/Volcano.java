// Stand-in for Goety's Volcano: only what the mod uses.
package com.Polarice3.Goety.common.entities.neutral;

import com.Polarice3.Goety.utils.MobUtil;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/** A volcano that erupts once a second over its spot for its life span (in seconds). */
public class Volcano extends Owned {
    private double explosionPower = 1.0D;
    private int lifeSpan;
    private int potency;
    private int flaming;
    private boolean upgraded;

    public Volcano(EntityType<? extends Volcano> type, Level level) {
        super(type, level);
    }

    public double getExplosionPower() {
        return explosionPower;
    }

    public void setExplosionPower(double power) {
        this.explosionPower = power;
    }

    public void setLifeSpan(int seconds) {
        this.lifeSpan = seconds;
    }

    public void setPotency(int potency) {
        this.potency = potency;
    }

    public void setFlaming(int flaming) {
        this.flaming = flaming;
    }

    public void setUpgraded(boolean upgraded) {
        this.upgraded = upgraded;
    }

    @Override
    public void tick() {
        super.tick();
        if (level().isClientSide || tickCount % 20 != 0) return;
        LivingEntity owner = getTrueOwner();
        // Hurts and ignites everything but the owner's side in a column reaching the explosion power.
        for (LivingEntity target : level().getEntitiesOfClass(LivingEntity.class,
                getBoundingBox().inflate(explosionPower, explosionPower * 2, explosionPower))) {
            if (target == this || target == owner || owner != null && MobUtil.areAllies(owner, target)) continue;
            target.hurt(damageSources().indirectMagic(this, owner), 4.0F + potency);
            target.igniteForSeconds(3 + flaming);
        }
        if (tickCount >= lifeSpan * 20) discard();
    }
}
