// Stand-in for Goety's WitherBolt: only what the mod uses.
package com.Polarice3.Goety.common.entities.projectiles;

import com.Polarice3.Goety.common.entities.ModEntityType;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;

/** A withering bolt of the nether. */
public class WitherBolt extends SpellHurtingProjectile {
    public WitherBolt(EntityType<? extends WitherBolt> type, Level level) { super(type, level); }

    public WitherBolt(double x, double y, double z, double dx, double dy, double dz, Level level) { super(ModEntityType.WITHER_BOLT.get(), x, y, z, dx, dy, dz, level); }

    @Override protected void onHitEntity(EntityHitResult result) { result.getEntity().hurt(damageSources().indirectMagic(this, getOwner()), 6.0F + extraDamage); }
}
