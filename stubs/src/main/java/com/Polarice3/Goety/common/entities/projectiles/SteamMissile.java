// Stand-in for Goety's SteamMissile: only what the mod uses.
package com.Polarice3.Goety.common.entities.projectiles;

import com.Polarice3.Goety.common.entities.ModEntityType;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;

/** A scalding missile of steam. */
public class SteamMissile extends SpellHurtingProjectile {
    public SteamMissile(EntityType<? extends SteamMissile> type, Level level) { super(type, level); }

    public SteamMissile(double x, double y, double z, double dx, double dy, double dz, Level level) { super(ModEntityType.STEAM_MISSILE.get(), x, y, z, dx, dy, dz, level); }

    @Override protected void onHitEntity(EntityHitResult result) { result.getEntity().hurt(damageSources().indirectMagic(this, getOwner()), 4.0F + extraDamage); }
}
