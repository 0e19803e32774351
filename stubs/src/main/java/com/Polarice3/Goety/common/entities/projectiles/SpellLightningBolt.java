// Stand-in for Goety's SpellLightningBolt: only what the mod uses.
package com.Polarice3.Goety.common.entities.projectiles;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/** A lightning bolt that strikes the foes within 3 blocks on its first tick, setting them alight, and is gone. */
public class SpellLightningBolt extends SpellEntity {
    private float damage = 5.0F;

    public SpellLightningBolt(EntityType<?> type, Level level) { super(type, level); }

    public void setDamage(double damage) { this.damage = (float) damage; }

    @Override public void tick() {
        super.tick();
        if (level().isClientSide) return;
        for (LivingEntity target : level().getEntitiesOfClass(LivingEntity.class, getBoundingBox().inflate(3.0D), this::foe)) {
            if (target.hurt(damageSources().indirectMagic(this, getOwner()), damage)) target.igniteForSeconds(5.0F);
        }
        discard();
    }
}
