// Stand-in for Goety's CastSpellTrap: only what the mod uses.
package com.Polarice3.Goety.common.entities.util;

import com.Polarice3.Goety.common.entities.projectiles.SpellEntity;
import com.Polarice3.Goety.utils.MobUtil;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

/** A spell trap lasting its duration after its warm-up; one bound to its caster also ends when the caster stops casting. */
public class CastSpellTrap extends SpellEntity {
    protected int duration;
    protected int warmUp;
    protected float extraDamage;

    public CastSpellTrap(EntityType<? extends CastSpellTrap> type, Level level) {
        super(type, level);
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setWarmUp(int warmUp) {
        this.warmUp = warmUp;
    }

    public void setExtraDamage(float damage) {
        this.extraDamage = damage;
    }

    /** Whether the warm-up is over. */
    protected boolean active() {
        return tickCount > warmUp;
    }

    /** Whether the trap lasts only while its owner keeps casting. */
    protected boolean castBound() {
        return false;
    }

    /** Ends the trap. */
    protected void close() {
        discard();
    }

    /** Hurts every living entity in the box but the owner's side, crediting the owner, and sets it alight. */
    protected void hurtAll(AABB box, float damage, int fireSeconds) {
        LivingEntity owner = getOwner();
        for (LivingEntity target : level().getEntitiesOfClass(LivingEntity.class, box)) {
            if (target == owner || owner != null && MobUtil.areAllies(owner, target)) continue;
            target.hurt(damageSources().indirectMagic(this, owner), damage);
            if (fireSeconds > 0) target.igniteForSeconds(fireSeconds);
        }
    }

    @Override
    public void tick() {
        super.tick();
        if (level().isClientSide) return;
        LivingEntity owner = getOwner();
        if (duration > 0 && tickCount >= warmUp + duration
                || castBound() && (owner == null || !MobUtil.isSpellCasting(owner))) close();
    }
}
