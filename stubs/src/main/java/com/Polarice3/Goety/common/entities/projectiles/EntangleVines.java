// Stand-in for Goety's EntangleVines: only what the mod uses.
package com.Polarice3.Goety.common.entities.projectiles;

import com.Polarice3.Goety.common.entities.ModEntityType;

import net.minecraft.core.BlockPos;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** Vines holding their target in place (slowed, without motion) for their life span; damaging vines also hurt it each second. */
public class EntangleVines extends SpellEntity {
    private LivingEntity target;
    private int lifeSpan = 60;
    private boolean damaging;

    public EntangleVines(EntityType<? extends EntangleVines> type, Level level) { super(type, level); }

    public EntangleVines(Level level, LivingEntity owner, LivingEntity target) {
        this(ModEntityType.ENTANGLE_VINES.get(), level);
        setOwner(owner);
        setTarget(target);
        setPos(target.position());
    }

    public EntangleVines(Level level, LivingEntity owner, BlockPos pos) {
        this(ModEntityType.ENTANGLE_VINES.get(), level);
        setOwner(owner);
        setPos(Vec3.atBottomCenterOf(pos));
    }

    public void setTarget(LivingEntity target) { this.target = target; }

    public int getLifeSpan() { return lifeSpan; }

    public void setLifeSpan(int lifeSpan) { this.lifeSpan = lifeSpan; }

    public void setDamaging(boolean damaging) { this.damaging = damaging; }

    @Override public void tick() {
        super.tick();
        if (level().isClientSide) return;
        if (tickCount > lifeSpan || target != null && !target.isAlive()) {
            discard();
            return;
        }
        if (target == null) return;
        setPos(target.position());
        target.setDeltaMovement(Vec3.ZERO);
        target.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 20, 4), getOwner());
        if (damaging && tickCount % 20 == 0) target.hurt(damageSources().indirectMagic(this, getOwner()), 2.0F);
    }
}
