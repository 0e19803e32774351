// Stand-in for Goety's ModWitherSkull: only what the mod uses.
package com.Polarice3.Goety.common.entities.projectiles;

import com.Polarice3.Goety.common.entities.ModEntityType;

import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

/** A wither skull that hurts what it hits, sets it alight for its fiery seconds, and breaks on anything. */
public class ModWitherSkull extends WaterHurtingProjectile {
    private int extraDamage;
    private int fiery;

    public ModWitherSkull(EntityType<? extends ModWitherSkull> type, Level level) { super(type, level); }

    public ModWitherSkull(Level level, double x, double y, double z, double dx, double dy, double dz) { super(ModEntityType.MOD_WITHER_SKULL.get(), x, y, z, dx, dy, dz, level); }

    public void setExtraDamage(int damage) { extraDamage = damage; }

    public void setFiery(int fiery) { this.fiery = fiery; }

    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) { super.defineSynchedData(builder); }

    @Override protected void onHit(HitResult result) {
        if (result instanceof EntityHitResult hit && hit.getEntity().hurt(damageSources().indirectMagic(this, getOwner()), 8.0F + extraDamage)) {
            hit.getEntity().igniteForSeconds(fiery);
        }
        discard();
    }
}
