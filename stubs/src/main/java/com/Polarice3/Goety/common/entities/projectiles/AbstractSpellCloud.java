// Stand-in for Goety's AbstractSpellCloud: only what the mod uses.
package com.Polarice3.Goety.common.entities.projectiles;

import java.util.List;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

/** A cloud that hurts what is below it, within its radius, twice a second for its life span. */
public abstract class AbstractSpellCloud extends SpellEntity {
    protected float extraDamage;
    protected int lifeSpan = 200;
    protected float radius = 1.0F;
    protected boolean staff;

    protected AbstractSpellCloud(EntityType<?> type, Level level) { super(type, level); }

    public void setExtraDamage(float damage) { extraDamage = damage; }

    public void setLifeSpan(int lifeSpan) { this.lifeSpan = lifeSpan; }

    public void setRadius(float radius) { this.radius = radius; }

    public void setStaff(boolean staff) { this.staff = staff; }

    /** The living foes in the column under the cloud. */
    protected List<LivingEntity> targets() {
        return level().getEntitiesOfClass(LivingEntity.class, new AABB(getX() - radius, getY() - 8.0D, getZ() - radius, getX() + radius, getY(), getZ() + radius), this::foe);
    }

    protected void hurtEntities() {
        for (LivingEntity target : targets()) target.hurt(damageSources().indirectMagic(this, getOwner()), (staff ? 3.0F : 2.0F) + extraDamage);
    }

    @Override public void tick() {
        super.tick();
        if (level().isClientSide) return;
        if (tickCount > lifeSpan) discard();
        else if (tickCount % 10 == 0) hurtEntities();
    }
}
