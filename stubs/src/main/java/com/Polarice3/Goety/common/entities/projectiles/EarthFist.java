// Stand-in for Goety's EarthFist: only what the mod uses.
package com.Polarice3.Goety.common.entities.projectiles;

import com.Polarice3.Goety.common.entities.ModEntityType;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** A fist of earth that rises after its warm-up, striking the foes on it into the air once (the spike event), then stays for its life ticks. */
public class EarthFist extends SpellEntity {
    private int lifeTicks = 20;
    private int warmupDelayTicks;
    private boolean sentSpikeEvent;
    private float extraDamage;

    public EarthFist(EntityType<? extends EarthFist> type, Level level) { super(type, level); }

    public EarthFist(Level level, Vec3 pos, LivingEntity owner) {
        this(ModEntityType.EARTH_FIST.get(), level);
        setPos(pos);
        setOwner(owner);
    }

    public void setExtraDamage(float damage) { extraDamage = damage; }

    public void setWarmupDelayTicks(int ticks) { warmupDelayTicks = ticks; }

    public boolean isSentSpikeEvent() { return sentSpikeEvent; }

    @Override public void tick() {
        super.tick();
        if (level().isClientSide || --warmupDelayTicks >= 0) return;
        if (!sentSpikeEvent) {
            sentSpikeEvent = true;
            for (LivingEntity target : level().getEntitiesOfClass(LivingEntity.class, getBoundingBox().inflate(0.2D), this::foe)) {
                if (target.hurt(damageSources().indirectMagic(this, getOwner()), 6.0F + extraDamage)) target.addDeltaMovement(new Vec3(0.0D, 0.6D, 0.0D));
            }
        } else if (--lifeTicks < 0) {
            discard();
        }
    }
}
