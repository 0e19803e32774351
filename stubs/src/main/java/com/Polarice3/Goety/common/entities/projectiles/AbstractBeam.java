// Stand-in for Goety's AbstractBeam: only what the mod uses.
package com.Polarice3.Goety.common.entities.projectiles;

import com.Polarice3.Goety.common.network.ModNetwork;

import java.util.HashSet;
import java.util.Optional;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** A beam from its owner's eyes along their view, hurting what it passes through each tick. */
public abstract class AbstractBeam extends Entity {
    protected LivingEntity owner;
    protected float extraDamage;
    protected boolean itemBase = true;

    protected AbstractBeam(EntityType<?> type, Level level) { super(type, level); }

    protected AbstractBeam(EntityType<?> type, Level level, LivingEntity owner) {
        this(type, level);
        this.owner = owner;
        updatePositionAndRotation();
    }

    public Optional<LivingEntity> getOptionalOwner() { return Optional.ofNullable(owner); }

    public void setExtraDamage(float damage) { extraDamage = damage; }

    public void setItemBase(boolean itemBase) { this.itemBase = itemBase; }

    public void updatePositionAndRotation() {
        if (owner == null) return;
        setPos(owner.getEyePosition());
        setYRot(owner.getYHeadRot());
        setXRot(owner.getXRot());
    }

    public Predicate<LivingEntity> canHitEntity(LivingEntity owner) { return target -> target != owner && target.isAlive(); }

    protected void damageEntities(Set<LivingEntity> targets) {
        for (LivingEntity target : targets) target.hurt(damageSources().indirectMagic(this, owner), 2.0F + extraDamage);
    }

    /** Ends with its owner (or its use of the item, for an item's beam); reaches 16 blocks. */
    @Override public void tick() {
        super.tick();
        if (level().isClientSide) {
            // The client tells the server where its beam points.
            ModNetwork.sendToServer(getLookAngle());
            return;
        }
        if (owner == null || !owner.isAlive() || itemBase && !owner.isUsingItem()) {
            discard();
            return;
        }
        updatePositionAndRotation();
        Vec3 start = position(), end = start.add(getLookAngle().scale(16.0D));
        Set<LivingEntity> hits = new HashSet<>();
        for (LivingEntity target : level().getEntitiesOfClass(LivingEntity.class, new AABB(start, end).inflate(1.0D), canHitEntity(owner))) {
            if (target.getBoundingBox().inflate(0.5D).clip(start, end).isPresent()) hits.add(target);
        }
        damageEntities(hits);
    }

    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) {}

    @Override protected void readAdditionalSaveData(CompoundTag tag) { extraDamage = tag.getFloat("ExtraDamage"); }

    @Override protected void addAdditionalSaveData(CompoundTag tag) { tag.putFloat("ExtraDamage", extraDamage); }
}
