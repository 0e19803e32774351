// Stand-in for Goety's Fangs: only what the mod uses.
package com.Polarice3.Goety.common.entities.projectiles;

import com.Polarice3.Goety.common.entities.ModEntityType;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/** Fangs that bite the foes on them after their warm-up (burning them, feeding an absorbing owner) and vanish a second later. */
public class Fangs extends SpellEntity {
    protected float damage;
    private int warmupDelayTicks;
    private int burning;
    private int soulEater;
    private boolean absorbing;

    public Fangs(EntityType<? extends Fangs> type, Level level) { super(type, level); }

    public Fangs(Level level, double x, double y, double z, float yRot, int warmupDelay, LivingEntity owner) {
        this(ModEntityType.FANGS.get(), level, x, y, z, yRot, warmupDelay, owner);
    }

    protected Fangs(EntityType<? extends Fangs> type, Level level, double x, double y, double z, float yRot, int warmupDelay, LivingEntity owner) {
        this(type, level);
        setPos(x, y, z);
        setYRot(yRot * (180.0F / (float) Math.PI));
        warmupDelayTicks = warmupDelay;
        setOwner(owner);
    }

    public void setDamage(int damage) { this.damage = damage; }

    public void setBurning(int seconds) { burning = seconds; }

    public void setSoulEater(int level) { soulEater = level; }

    public void setAbsorbing(boolean absorbing) { this.absorbing = absorbing; }

    @Override public void tick() {
        super.tick();
        if (level().isClientSide) return;
        if (warmupDelayTicks-- == 0) {
            LivingEntity owner = getOwner();
            for (LivingEntity target : level().getEntitiesOfClass(LivingEntity.class, getBoundingBox().inflate(0.2D), this::foe)) {
                if (!target.hurt(damageSources().indirectMagic(this, owner), 6.0F + damage)) continue;
                target.igniteForSeconds(burning);
                if (absorbing && owner != null) owner.heal(6.0F + damage);
            }
        } else if (warmupDelayTicks < -20) {
            discard();
        }
    }
}
