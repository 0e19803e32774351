// Stand-in for Goety's PoisonQuill: only what the mod uses.
package com.Polarice3.Goety.common.entities.projectiles;

import com.Polarice3.Goety.common.entities.ModEntityType;

import it.unimi.dsi.fastutil.ints.IntOpenHashSet;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

/** A quill that pierces and poisons (5 seconds) each entity once, until a block stops it. */
public class PoisonQuill extends Arrow {
    private IntOpenHashSet piercingIgnoreEntityIds;
    private List<Entity> piercedAndKilledEntities;

    public PoisonQuill(EntityType<? extends PoisonQuill> type, Level level) { super(type, level); }

    public PoisonQuill(LivingEntity shooter, Level level) {
        this(ModEntityType.POISON_QUILL.get(), level);
        setPos(shooter.getX(), shooter.getEyeY() - 0.1D, shooter.getZ());
        setOwner(shooter);
    }

    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) { super.defineSynchedData(builder); }

    @Override protected boolean canHitEntity(Entity target) { return super.canHitEntity(target) && (piercingIgnoreEntityIds == null || !piercingIgnoreEntityIds.contains(target.getId())); }

    @Override protected void onHit(HitResult result) {
        if (!(result instanceof EntityHitResult hit)) {
            discard();
            return;
        }
        Entity target = hit.getEntity();
        if (piercingIgnoreEntityIds == null) piercingIgnoreEntityIds = new IntOpenHashSet();
        if (piercedAndKilledEntities == null) piercedAndKilledEntities = new ArrayList<>();
        piercingIgnoreEntityIds.add(target.getId());
        if (!target.hurt(damageSources().indirectMagic(this, getOwner()), 3.0F)) return;
        if (!target.isAlive()) piercedAndKilledEntities.add(target);
        else if (target instanceof LivingEntity living) living.addEffect(new MobEffectInstance(MobEffects.POISON, 100), getOwner());
    }
}
