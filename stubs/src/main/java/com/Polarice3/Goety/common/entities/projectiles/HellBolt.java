// Stand-in for Goety's HellBolt: only what the mod uses.
package com.Polarice3.Goety.common.entities.projectiles;

import com.Polarice3.Goety.common.entities.ModEntityType;
import com.Polarice3.Goety.utils.ModDamageSource;

import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;

/** A bolt of hellfire that burns and hurts what it hits. */
public class HellBolt extends WaterHurtingProjectile {
    public HellBolt(EntityType<? extends HellBolt> type, Level level) { super(type, level); }

    public HellBolt(Level level, double x, double y, double z, double dx, double dy, double dz) { super(ModEntityType.HELL_BOLT.get(), x, y, z, dx, dy, dz, level); }

    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) { super.defineSynchedData(builder); }

    @Override protected void onHitEntity(EntityHitResult result) {
        if (result.getEntity().hurt(ModDamageSource.hellfire(this, getOwner()), 6.0F)) result.getEntity().igniteForSeconds(5.0F);
    }
}
