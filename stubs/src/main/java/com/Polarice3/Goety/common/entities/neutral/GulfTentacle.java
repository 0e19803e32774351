// Stand-in for Goety's GulfTentacle: only what the mod uses.
package com.Polarice3.Goety.common.entities.neutral;

import com.Polarice3.Goety.common.entities.ModEntityType;
import com.Polarice3.Goety.common.entities.util.UpdraftBlast;
import com.Polarice3.Goety.utils.MobUtil;
import com.Polarice3.Goety.utils.ModDamageSource;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

/** A water tentacle that lashes once along its facing, up to its range, then withdraws. */
public class GulfTentacle extends Owned {
    private static final EntityDataAccessor<Boolean> STAFF =
            SynchedEntityData.defineId(GulfTentacle.class, EntityDataSerializers.BOOLEAN);
    private int range = 4;
    private int offset;

    public GulfTentacle(EntityType<? extends GulfTentacle> type, Level level) {
        super(type, level);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(STAFF, false);
    }

    public int getRange() {
        return range;
    }

    public void setRange(int range) {
        this.range = range;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setStaff(boolean staff) {
        getEntityData().set(STAFF, staff);
    }

    @Override
    public void setRot(float yRot, float xRot) {
        super.setRot(yRot, xRot);
    }

    @Override
    public void tick() {
        super.tick();
        if (level().isClientSide) return;
        if (tickCount == 10) {
            LivingEntity owner = getTrueOwner();
            AABB reach = new AABB(position(), position().add(getLookAngle().scale(range))).inflate(1.0D);
            Set<LivingEntity> targets = new HashSet<>();
            for (LivingEntity target : level().getEntitiesOfClass(LivingEntity.class, reach))
                if (target != this && target != owner && (owner == null || !MobUtil.areAllies(owner, target)))
                    targets.add(target);
            damageEntities(targets);
        }
        if (tickCount >= 20) discard();
    }

    protected void damageEntities(Set<LivingEntity> targets) {
        boolean staff = getEntityData().get(STAFF);
        for (LivingEntity target : targets) {
            if (target.hurt(ModDamageSource.indirectDrench(this, getTrueOwner()), staff ? 8.0F : 6.0F) && staff) {
                // A staff lash flings what it hits with an updraft.
                UpdraftBlast blast = new UpdraftBlast(ModEntityType.UPDRAFT_BLAST.get(), level());
                blast.setOwner(getTrueOwner());
                blast.setPos(target.position());
                level().addFreshEntity(blast);
            }
        }
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putInt("Range", range);
        tag.putInt("Offset", offset);
        tag.putBoolean("Staff", getEntityData().get(STAFF));
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        range = tag.getInt("Range");
        offset = tag.getInt("Offset");
        setStaff(tag.getBoolean("Staff"));
    }
}
