// Stand-in for Goety's BioMine: only what the mod uses.
package com.Polarice3.Goety.common.entities.projectiles;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/** A mine that bursts when a foe comes near, hurting and poisoning the foes within 2 + its extra radius; unsprung, it ends with its life ticks. */
public class BioMine extends SpellEntity {
    private int lifeTicks = 200;
    private int extraDamage;
    private int extraDuration;
    private float extraRadius;

    public BioMine(EntityType<?> type, Level level) { super(type, level); }

    public int getLifeTicks() { return lifeTicks; }

    public void setLifeTicks(int ticks) { lifeTicks = ticks; }

    public void setExtraDamage(int damage) { extraDamage = damage; }

    public void setExtraDuration(int duration) { extraDuration = duration; }

    public void setExtraRadius(float radius) { extraRadius = radius; }

    @Override public void tick() {
        super.tick();
        if (level().isClientSide) return;
        if (--lifeTicks <= 0) {
            discard();
            return;
        }
        if (level().getEntitiesOfClass(LivingEntity.class, getBoundingBox().inflate(0.5D), this::foe).isEmpty()) return;
        for (LivingEntity target : level().getEntitiesOfClass(LivingEntity.class, getBoundingBox().inflate(2.0D + extraRadius), this::foe)) {
            if (target.hurt(damageSources().indirectMagic(this, getOwner()), 4.0F + extraDamage)) target.addEffect(new MobEffectInstance(MobEffects.POISON, 100 + extraDuration), getOwner());
        }
        discard();
    }
}
