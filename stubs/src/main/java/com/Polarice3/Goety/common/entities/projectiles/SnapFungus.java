// Stand-in for Goety's SnapFungus: only what the mod uses.
package com.Polarice3.Goety.common.entities.projectiles;

import com.Polarice3.Goety.common.entities.ModEntityType;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

/** A fungus that snaps at what it hits; a burning one sets it alight. */
public class SnapFungus extends ThrowableFungus {
    public SnapFungus(EntityType<? extends SnapFungus> type, Level level) { super(type, level); }

    public SnapFungus(LivingEntity shooter, Level level) { super(ModEntityType.SNAP_FUNGUS.get(), shooter, level); }

    @Override protected void onHit(HitResult result) {
        if (result instanceof EntityHitResult hit && hit.getEntity().hurt(damageSources().indirectMagic(this, getOwner()), 4.0F + extraDamage) && isOnFire()) hit.getEntity().igniteForSeconds(5.0F);
        discard();
    }
}
