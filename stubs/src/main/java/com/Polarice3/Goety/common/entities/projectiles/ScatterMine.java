// Stand-in for Goety's ScatterMine: only what the mod uses.
package com.Polarice3.Goety.common.entities.projectiles;

import com.Polarice3.Goety.common.entities.ModEntityType;
import com.Polarice3.Goety.utils.MobUtil;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/** A mine that is triggered by a foe within half a block and blasts the foes within 2 blocks; unsprung, it ends with its life span. */
public class ScatterMine extends SpellEntity {
    private int lifeSpan = 200;

    public ScatterMine(EntityType<? extends ScatterMine> type, Level level) { super(type, level); }

    public ScatterMine(Level level, LivingEntity owner, int lifeSpan) {
        this(ModEntityType.SCATTER_MINE.get(), level);
        setOwner(owner);
        this.lifeSpan = lifeSpan;
    }

    @Override public void tick() {
        super.tick();
        if (level().isClientSide) return;
        if (tickCount > lifeSpan) {
            discard();
            return;
        }
        for (LivingEntity near : level().getEntitiesOfClass(LivingEntity.class, getBoundingBox().inflate(0.5D))) {
            if (!MobUtil.areAllies(this, near)) {
                trigger();
                return;
            }
        }
    }

    protected void trigger() {
        for (LivingEntity target : level().getEntitiesOfClass(LivingEntity.class, getBoundingBox().inflate(2.0D))) {
            if (!MobUtil.areAllies(this, target)) explodeDamage(target);
        }
        discard();
    }

    protected void explodeDamage(LivingEntity target) { target.hurt(damageSources().explosion(this, getOwner()), 6.0F); }
}
