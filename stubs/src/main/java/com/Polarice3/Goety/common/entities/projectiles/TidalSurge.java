// Stand-in for Goety's TidalSurge: only what the mod uses.
package com.Polarice3.Goety.common.entities.projectiles;

import com.Polarice3.Goety.common.entities.ModEntityType;
import com.Polarice3.Goety.utils.MobUtil;
import com.Polarice3.Goety.utils.ModDamageSource;

import it.unimi.dsi.fastutil.ints.IntOpenHashSet;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** A wave rolling along its yaw for its life span that drenches each foe within its wave scale once and sweeps it along. */
public class TidalSurge extends SpellEntity {
    private final IntOpenHashSet hit = new IntOpenHashSet();
    private int lifespan = 10;
    private float waveScale = 1.0F;

    public TidalSurge(EntityType<? extends TidalSurge> type, Level level) { super(type, level); }

    public TidalSurge(Level level, LivingEntity owner) {
        this(ModEntityType.TIDAL_SURGE.get(), level);
        setOwner(owner);
    }

    public void setLifespan(int lifespan) { this.lifespan = lifespan; }

    public float getWaveScale() { return waveScale; }

    public void setWaveScale(float scale) { waveScale = scale; }

    protected void attackEntities() {
        LivingEntity owner = getOwner();
        Vec3 push = calculateViewVector(0.0F, getYRot()).scale(0.5D);
        for (LivingEntity target : level().getEntitiesOfClass(LivingEntity.class, getBoundingBox().inflate(waveScale))) {
            if (target == owner || MobUtil.areAllies(target, owner) || !hit.add(target.getId())) continue;
            if (target.hurt(ModDamageSource.indirectDrench(this, owner), 3.0F * waveScale)) target.addDeltaMovement(push);
        }
    }

    @Override public void tick() {
        super.tick();
        if (level().isClientSide) return;
        if (tickCount > lifespan) {
            discard();
            return;
        }
        setPos(position().add(calculateViewVector(0.0F, getYRot()).scale(0.5D)));
        attackEntities();
    }
}
