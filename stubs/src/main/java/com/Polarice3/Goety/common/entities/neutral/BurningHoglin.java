// Stand-in for Goety's BurningHoglin: only what the mod uses.
package com.Polarice3.Goety.common.entities.neutral;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/** A burning hoglin that charges after a wind-up and carries an explosion. */
public class BurningHoglin extends Owned {
    private double explosionPower = 2.0D;
    private int windUpTime;

    public BurningHoglin(EntityType<? extends BurningHoglin> type, Level level) {
        super(type, level);
    }

    public double getExplosionPower() {
        return explosionPower;
    }

    public void setExplosionPower(double power) {
        this.explosionPower = power;
    }

    public void setWindUpTime(int ticks) {
        this.windUpTime = ticks;
    }
}
