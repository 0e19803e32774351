// Stand-in for Goety's Cushion: only what the mod uses.
package com.Polarice3.Goety.common.entities.util;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/** A cushion of air that cancels the fall of living entities within its radius for its life span. */
public class Cushion extends Entity {
    private int radius = 1;
    // Five seconds, lengthened by increaseLifeSpan.
    private int lifeSpan = 100;

    public Cushion(EntityType<? extends Cushion> type, Level level) {
        super(type, level);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        tag.putInt("Radius", radius);
        tag.putInt("LifeSpan", lifeSpan);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        radius = tag.getInt("Radius");
        lifeSpan = tag.getInt("LifeSpan");
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void increaseLifeSpan(int ticks) {
        this.lifeSpan += ticks;
    }

    @Override
    public void tick() {
        super.tick();
        if (level().isClientSide) return;
        for (LivingEntity target : level().getEntitiesOfClass(LivingEntity.class, getBoundingBox().inflate(radius)))
            target.resetFallDistance();
        if (tickCount >= lifeSpan) discard();
    }
}
