// Stand-in for Goety's PoisonBolt: only what the mod uses.
package com.Polarice3.Goety.common.entities.projectiles;

import com.Polarice3.Goety.common.entities.ModEntityType;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;

/** A bolt that poisons what it hurts. */
public class PoisonBolt extends SpellHurtingProjectile {
    public PoisonBolt(EntityType<? extends PoisonBolt> type, Level level) { super(type, level); }

    public PoisonBolt(double x, double y, double z, double dx, double dy, double dz, Level level) { super(ModEntityType.POISON_BOLT.get(), x, y, z, dx, dy, dz, level); }

    @Override protected void onHitEntity(EntityHitResult result) {
        if (result.getEntity().hurt(damageSources().indirectMagic(this, getOwner()), 4.0F + extraDamage) && result.getEntity() instanceof LivingEntity living) {
            living.addEffect(new MobEffectInstance(MobEffects.POISON, 100), getOwner());
        }
    }
}
