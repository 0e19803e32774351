// Stand-in for Goety's SpellEntity: only what the mod uses.
package com.Polarice3.Goety.common.entities.projectiles;

import com.Polarice3.Goety.api.entities.IOwned;
import com.Polarice3.Goety.utils.MobUtil;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/** An entity a spell makes, credited to its owner (kept by UUID, so it survives a save). */
public abstract class SpellEntity extends Entity implements IOwned {
    private UUID ownerId;
    private LivingEntity owner;

    protected SpellEntity(EntityType<?> type, Level level) { super(type, level); }

    public void setOwner(LivingEntity owner) {
        this.owner = owner;
        ownerId = owner == null ? null : owner.getUUID();
    }

    public LivingEntity getOwner() {
        if (owner == null && ownerId != null && level() instanceof ServerLevel server && server.getEntity(ownerId) instanceof LivingEntity living) owner = living;
        return owner;
    }

    @Override public UUID getOwnerId() { return ownerId; }

    @Override public LivingEntity getTrueOwner() { return getOwner(); }

    /** Whether the entity may hurt the target: not its owner's side. */
    protected boolean foe(LivingEntity target) { return target.isAlive() && target != getOwner() && !MobUtil.areAllies(this, target); }

    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) {}

    @Override protected void readAdditionalSaveData(CompoundTag tag) { if (tag.hasUUID("Owner")) ownerId = tag.getUUID("Owner"); }

    @Override protected void addAdditionalSaveData(CompoundTag tag) { if (ownerId != null) tag.putUUID("Owner", ownerId); }
}
