// Stand-in for Goety's BlastFungus: only what the mod uses.
package com.Polarice3.Goety.common.entities.projectiles;

import com.Polarice3.Goety.common.entities.ModEntityType;
import com.Polarice3.Goety.utils.FungusExplosion;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;

/** A fungus that bursts where it lands in a fungus explosion of radius 2. */
public class BlastFungus extends ThrowableFungus {
    public BlastFungus(EntityType<? extends BlastFungus> type, Level level) { super(type, level); }

    public BlastFungus(LivingEntity shooter, Level level) { super(ModEntityType.BLAST_FUNGUS.get(), shooter, level); }

    @Override protected void onHit(HitResult result) {
        new FungusExplosion(level(), this, damageSources().explosion(this, getOwner()), getX(), getY(), getZ(), 2.0F, 6.0F + extraDamage);
        discard();
    }
}
