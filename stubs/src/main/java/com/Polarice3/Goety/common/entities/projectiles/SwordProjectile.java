// Stand-in for Goety's SwordProjectile: only what the mod uses.
package com.Polarice3.Goety.common.entities.projectiles;

import com.Polarice3.Goety.common.entities.ModEntityType;

import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

/** A thrown copy of a held sword that hurts what it hits and is then gone. */
public class SwordProjectile extends AbstractArrow {
    private ItemStack sword = ItemStack.EMPTY;

    public SwordProjectile(EntityType<? extends SwordProjectile> type, Level level) { super(type, level); }

    public SwordProjectile(LivingEntity owner, Level level, ItemStack sword) {
        super(ModEntityType.SWORD_PROJECTILE.get(), owner, level);
        this.sword = sword.copy();
    }

    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) { super.defineSynchedData(builder); }

    @Override protected void onHit(HitResult result) {
        if (!(result instanceof EntityHitResult hit)) {
            super.onHit(result);
            return;
        }
        hit.getEntity().hurt(damageSources().arrow(this, getOwner()), 6.0F);
        discard();
    }
}
