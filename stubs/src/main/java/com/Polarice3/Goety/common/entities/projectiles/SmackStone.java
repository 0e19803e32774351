// Stand-in for Goety's SmackStone: only what the mod uses.
package com.Polarice3.Goety.common.entities.projectiles;

import com.Polarice3.Goety.common.entities.ModEntityType;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

/** A thrown stone that smacks what it hits and sets it alight for its fiery seconds. */
public class SmackStone extends SpellThrowableProjectile {
    private int fiery;

    public SmackStone(EntityType<? extends SmackStone> type, Level level) { super(type, level); }

    public SmackStone(LivingEntity shooter, Level level) { super(ModEntityType.SMACK_STONE.get(), shooter, level); }

    public void setFiery(int fiery) { this.fiery = fiery; }

    @Override protected void onHit(HitResult result) {
        if (result instanceof EntityHitResult hit && hit.getEntity().hurt(damageSources().indirectMagic(this, getOwner()), 4.0F + extraDamage)) hit.getEntity().igniteForSeconds(fiery);
        discard();
    }
}
