// Stand-in for Goety's VoidRift: only what the mod uses.
package com.Polarice3.Goety.common.entities.util;

import com.Polarice3.Goety.common.entities.ModEntityType;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/** A rift that opens after its warm-up, hurts what is within its size, and closes when its duration ends. */
public class VoidRift extends CastSpellTrap {
    private static final EntityDataAccessor<Float> SIZE =
            SynchedEntityData.defineId(VoidRift.class, EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Boolean> ACTIVATED =
            SynchedEntityData.defineId(VoidRift.class, EntityDataSerializers.BOOLEAN);
    public boolean isClosing;
    private int animation;
    private int closingTicks;
    private boolean staff;

    public VoidRift(EntityType<? extends VoidRift> type, Level level) {
        super(type, level);
    }

    public VoidRift(Level level, double x, double y, double z) {
        this(ModEntityType.VOID_RIFT.get(), level);
        setPos(x, y, z);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(SIZE, 1.0F);
        builder.define(ACTIVATED, false);
    }

    @Override
    public void onSyncedDataUpdated(EntityDataAccessor<?> accessor) {
        super.onSyncedDataUpdated(accessor);
    }

    public float getSize() {
        return getEntityData().get(SIZE);
    }

    public void setSize(float size) {
        getEntityData().set(SIZE, size);
    }

    public boolean isActivated() {
        return getEntityData().get(ACTIVATED);
    }

    public void setActivated(boolean activated) {
        getEntityData().set(ACTIVATED, activated);
    }

    public void setAnimation(int animation) {
        this.animation = animation;
    }

    public void setStaff(boolean staff) {
        this.staff = staff;
    }

    @Override
    protected void close() {
        if (!isClosing) {
            isClosing = true;
            setAnimation(2);
        }
    }

    @Override
    public void tick() {
        super.tick();
        if (level().isClientSide) return;
        if (isClosing) {
            // The closing animation runs for a second before the rift goes.
            if (++closingTicks >= 20) discard();
        } else if (active()) {
            if (!isActivated()) {
                setActivated(true);
                setAnimation(1);
            }
            if (tickCount % 10 == 0) hurtAll(getBoundingBox().inflate(getSize()), (staff ? 4.0F : 2.0F) + extraDamage, 0);
        }
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putFloat("Size", getSize());
        tag.putBoolean("Activated", isActivated());
        tag.putInt("Duration", duration);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        setSize(tag.getFloat("Size"));
        setActivated(tag.getBoolean("Activated"));
        duration = tag.getInt("Duration");
    }
}
