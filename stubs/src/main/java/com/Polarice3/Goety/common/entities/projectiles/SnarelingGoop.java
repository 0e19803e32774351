// Stand-in for Goety's SnarelingGoop: only what the mod uses.
package com.Polarice3.Goety.common.entities.projectiles;

import com.Polarice3.Goety.common.entities.ModEntityType;

import net.minecraft.core.BlockPos;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** Goop that snares (holds, slowed) the foes in it for its life span; laid on an entity, it sticks to it. */
public class SnarelingGoop extends SpellEntity {
    private Entity stuck;
    private int lifeSpan = 60;

    public SnarelingGoop(EntityType<? extends SnarelingGoop> type, Level level) { super(type, level); }

    public SnarelingGoop(Level level, LivingEntity owner, Entity target) {
        this(ModEntityType.SNARELING_GOOP.get(), level);
        setOwner(owner);
        stuck = target;
        setPos(target.position());
    }

    public SnarelingGoop(Level level, LivingEntity owner, BlockPos pos) {
        this(ModEntityType.SNARELING_GOOP.get(), level);
        setOwner(owner);
        setPos(Vec3.atBottomCenterOf(pos));
    }

    public void setLifeSpan(int lifeSpan) { this.lifeSpan = lifeSpan; }

    @Override public void tick() {
        super.tick();
        if (level().isClientSide) return;
        if (tickCount > lifeSpan) {
            discard();
            return;
        }
        if (stuck != null && stuck.isAlive()) setPos(stuck.position());
        for (LivingEntity target : level().getEntitiesOfClass(LivingEntity.class, getBoundingBox().inflate(0.5D), this::foe)) {
            target.setDeltaMovement(Vec3.ZERO);
            target.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 20, 4), getOwner());
        }
    }
}
