// Stand-in for Goety's ModFireball: only what the mod uses.
package com.Polarice3.Goety.common.entities.projectiles;

import com.Polarice3.Goety.common.entities.ModEntityType;

import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;

/** A fireball that hurts what it hits and sets it alight for 5 seconds plus its fiery seconds. */
public class ModFireball extends WaterHurtingProjectile {
    private int extraDamage;
    private int fiery;

    public ModFireball(EntityType<? extends ModFireball> type, Level level) { super(type, level); }

    public ModFireball(Level level, double x, double y, double z, double dx, double dy, double dz) { super(ModEntityType.MOD_FIREBALL.get(), x, y, z, dx, dy, dz, level); }

    public void setExtraDamage(int damage) { extraDamage = damage; }

    public void setFiery(int fiery) { this.fiery = fiery; }

    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) { super.defineSynchedData(builder); }

    @Override protected void onHitEntity(EntityHitResult result) {
        result.getEntity().igniteForSeconds(5.0F + fiery);
        result.getEntity().hurt(damageSources().fireball(this, getOwner()), 5.0F + extraDamage);
    }
}
