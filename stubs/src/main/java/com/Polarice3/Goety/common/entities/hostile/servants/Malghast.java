// Stand-in for Goety's Malghast: only what the mod uses.
package com.Polarice3.Goety.common.entities.hostile.servants;

import com.Polarice3.Goety.common.entities.ally.Summoned;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/** A ghast servant whose fireballs have a set damage and explosion power. */
public class Malghast extends Summoned {
    private double explosionPower = 1.0D;
    private int fireBallDamage;

    public Malghast(EntityType<? extends Malghast> type, Level level) {
        super(type, level);
    }

    public double getExplosionPower() {
        return explosionPower;
    }

    public void setExplosionPower(double power) {
        this.explosionPower = power;
    }

    public void setFireBallDamage(int damage) {
        this.fireBallDamage = damage;
    }
}
