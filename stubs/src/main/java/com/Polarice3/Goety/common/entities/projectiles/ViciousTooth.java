// Stand-in for Goety's ViciousTooth: only what the mod uses.
package com.Polarice3.Goety.common.entities.projectiles;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/** A tooth that bites the foes within half a block one second after it appears, and is gone half a second later. */
public class ViciousTooth extends SpellEntity {
    private int extraDamage;

    public ViciousTooth(EntityType<?> type, Level level) { super(type, level); }

    public void setExtraDamage(int damage) { extraDamage = damage; }

    @Override public void tick() {
        super.tick();
        if (level().isClientSide) return;
        if (tickCount == 20) {
            for (LivingEntity target : level().getEntitiesOfClass(LivingEntity.class, getBoundingBox().inflate(0.5D), this::foe)) {
                target.hurt(damageSources().indirectMagic(this, getOwner()), 5.0F + extraDamage);
            }
        } else if (tickCount > 30) {
            discard();
        }
    }
}
