// Stand-in for Goety's FungusExplosion: only what the mod uses.
package com.Polarice3.Goety.utils;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

/** The blast of an exploding fungus. */
public class FungusExplosion extends SpellExplosion {
    public FungusExplosion(Level level, Entity source, DamageSource damageSource, double x, double y, double z, float radius, float damage) {
        super(level, source, damageSource, x, y, z, radius, damage);
    }

    @Override public void explodeHurt(Entity target, DamageSource damageSource, double x, double y, double z, double seen, float damage) {
        if (target.hurt(damageSource, (float) (damage * seen))) target.setDeltaMovement(target.position().subtract(x, y, z).normalize().scale(seen));
    }
}
