// Stand-in for Goety's VoidShock: only what the mod uses.
package com.Polarice3.Goety.common.entities.projectiles;

import com.Polarice3.Goety.common.entities.ModEntityType;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/** A shock of the void that strikes its target on its first tick, credited to its owner, and is gone. */
public class VoidShock extends SpellEntity {
    private LivingEntity target;

    public VoidShock(EntityType<? extends VoidShock> type, Level level) { super(type, level); }

    public VoidShock(LivingEntity owner, LivingEntity target, Level level) {
        this(ModEntityType.VOID_SHOCK.get(), level);
        setOwner(owner);
        this.target = target;
    }

    @Override public void tick() {
        super.tick();
        if (level().isClientSide) return;
        if (target != null && target.isAlive()) target.hurt(damageSources().indirectMagic(this, getOwner()), 4.0F);
        discard();
    }
}
