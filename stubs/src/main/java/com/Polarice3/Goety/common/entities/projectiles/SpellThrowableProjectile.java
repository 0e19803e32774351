// Stand-in for Goety's SpellThrowableProjectile: only what the mod uses.
package com.Polarice3.Goety.common.entities.projectiles;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/** A thrown spell projectile with extra damage and a throw's weight; a right staff's throw is marked staff. */
public abstract class SpellThrowableProjectile extends SpellTargetProjectile {
    protected int extraDamage;
    protected boolean staff;

    protected SpellThrowableProjectile(EntityType<? extends SpellThrowableProjectile> type, Level level) { super(type, level); }

    protected SpellThrowableProjectile(EntityType<? extends SpellThrowableProjectile> type, LivingEntity shooter, Level level) { super(type, shooter, null, level); }

    @Override protected double getDefaultGravity() { return 0.03D; }

    public void setExtraDamage(int damage) { extraDamage = damage; }

    public void setStaff(boolean staff) { this.staff = staff; }
}
