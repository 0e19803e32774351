// Stand-in for Goety's IceStorm: only what the mod uses.
package com.Polarice3.Goety.common.entities.projectiles;

import com.Polarice3.Goety.common.effects.GoetyEffects;
import com.Polarice3.Goety.common.entities.ModEntityType;
import com.Polarice3.Goety.utils.MobUtil;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/** A storm that flies at most its range; where it stops it hurts and freezes (its duration in seconds) the foes within 1 + its size. */
public class IceStorm extends SpellHurtingProjectile {
    private int duration;
    private int range = 16;
    private float size;
    private final Vec3 start = position();

    public IceStorm(EntityType<? extends IceStorm> type, Level level) { super(type, level); }

    public IceStorm(double x, double y, double z, double dx, double dy, double dz, Level level) { super(ModEntityType.ICE_STORM.get(), x, y, z, dx, dy, dz, level); }

    public void setDuration(int duration) { this.duration = duration; }

    public void setRange(int range) { this.range = range; }

    public void setSize(float size) { this.size = size; }

    @Override protected void travel() {
        super.travel();
        if (!level().isClientSide && position().distanceTo(start) > range) burst();
    }

    @Override protected void onHit(HitResult result) { burst(); }

    private void burst() {
        for (LivingEntity target : level().getEntitiesOfClass(LivingEntity.class, getBoundingBox().inflate(1.0F + size))) {
            if (MobUtil.areAllies(this, target)) continue;
            target.hurt(damageSources().indirectMagic(this, getOwner()), 4.0F + extraDamage);
            target.addEffect(new MobEffectInstance(GoetyEffects.FREEZING, 20 * (1 + duration)), getOwner());
        }
        discard();
    }
}
