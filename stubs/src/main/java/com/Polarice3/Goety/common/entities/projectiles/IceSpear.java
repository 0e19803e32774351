// Stand-in for Goety's IceSpear: only what the mod uses.
package com.Polarice3.Goety.common.entities.projectiles;

import com.Polarice3.Goety.common.entities.ModEntityType;

import it.unimi.dsi.fastutil.ints.IntOpenHashSet;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

/** A spear of ice that pierces: each entity is hit once, and the spear flies on until a block stops it. */
public class IceSpear extends IceSpike {
    private IntOpenHashSet piercingIgnoreEntityIds;
    private List<Entity> piercedAndKilledEntities;

    public IceSpear(EntityType<? extends IceSpear> type, Level level) { super(type, level); }

    public IceSpear(LivingEntity shooter, Level level) { super(ModEntityType.ICE_SPEAR.get(), shooter, level); }

    @Override protected boolean canHitEntity(Entity target) { return super.canHitEntity(target) && (piercingIgnoreEntityIds == null || !piercingIgnoreEntityIds.contains(target.getId())); }

    @Override protected void onHit(HitResult result) {
        if (!(result instanceof EntityHitResult hit)) {
            super.onHit(result);
            return;
        }
        Entity target = hit.getEntity();
        if (piercingIgnoreEntityIds == null) piercingIgnoreEntityIds = new IntOpenHashSet();
        if (piercedAndKilledEntities == null) piercedAndKilledEntities = new ArrayList<>();
        piercingIgnoreEntityIds.add(target.getId());
        if (target.hurt(damageSources().indirectMagic(this, getOwner()), 6.0F + extraDamage) && !target.isAlive()) piercedAndKilledEntities.add(target);
    }
}
