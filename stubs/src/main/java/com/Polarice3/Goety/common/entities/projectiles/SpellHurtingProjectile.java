// Stand-in for Goety's SpellHurtingProjectile: only what the mod uses.
package com.Polarice3.Goety.common.entities.projectiles;

import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/** A spell bolt with extra damage and a bolt speed (kept in {@code boltSpeed}). */
public abstract class SpellHurtingProjectile extends WaterHurtingProjectile {
    public float boltSpeed;
    protected int extraDamage;

    protected SpellHurtingProjectile(EntityType<? extends SpellHurtingProjectile> type, Level level) { super(type, level); }

    protected SpellHurtingProjectile(EntityType<? extends SpellHurtingProjectile> type, double x, double y, double z, double dx, double dy, double dz, Level level) {
        super(type, x, y, z, dx, dy, dz, level);
    }

    public void setBoltSpeed(int speed) { boltSpeed = speed; }

    public void setExtraDamage(int damage) { extraDamage = damage; }

    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) { super.defineSynchedData(builder); }
}
