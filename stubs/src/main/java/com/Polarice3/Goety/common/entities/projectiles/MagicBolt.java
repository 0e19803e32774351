// Stand-in for Goety's MagicBolt: only what the mod uses.
package com.Polarice3.Goety.common.entities.projectiles;

import com.Polarice3.Goety.common.entities.ModEntityType;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;

/** A magic bolt: it weakens what it hurts for 5 seconds plus its extra duration (in seconds). */
public class MagicBolt extends SpellHurtingProjectile {
    private int extraDuration;

    public MagicBolt(EntityType<? extends MagicBolt> type, Level level) { super(type, level); }

    public MagicBolt(Level level, double x, double y, double z, double dx, double dy, double dz) { super(ModEntityType.MAGIC_BOLT.get(), x, y, z, dx, dy, dz, level); }

    public void setExtraDuration(int duration) { extraDuration = duration; }

    @Override protected void onHitEntity(EntityHitResult result) {
        if (result.getEntity().hurt(damageSources().indirectMagic(this, getOwner()), 4.0F + extraDamage) && result.getEntity() instanceof LivingEntity living) {
            living.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 20 * (5 + extraDuration)), getOwner());
        }
    }
}
