// Stand-in for Goety's SoulBolt: only what the mod uses.
package com.Polarice3.Goety.common.entities.projectiles;

import com.Polarice3.Goety.common.entities.ModEntityType;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;

/** A bolt of souls; a necromancy staff's bolt is marked necro. */
public class SoulBolt extends SpellHurtingProjectile {
    private boolean necro;

    public SoulBolt(EntityType<? extends SoulBolt> type, Level level) { super(type, level); }

    public SoulBolt(double x, double y, double z, double dx, double dy, double dz, Level level) { super(ModEntityType.SOUL_BOLT.get(), x, y, z, dx, dy, dz, level); }

    public void setNecro(boolean necro) { this.necro = necro; }

    @Override protected void onHitEntity(EntityHitResult result) { result.getEntity().hurt(damageSources().indirectMagic(this, getOwner()), 4.0F + extraDamage); }
}
