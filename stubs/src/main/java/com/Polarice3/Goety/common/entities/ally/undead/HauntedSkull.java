// Stand-in for Goety's HauntedSkull: only what the mod uses.
package com.Polarice3.Goety.common.entities.ally.undead;

import com.Polarice3.Goety.common.entities.ally.Summoned;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/** A flying skull servant that carries an explosion. */
public class HauntedSkull extends Summoned {
    private BlockPos boundOrigin;
    private float explosionPower = 1.0F;
    private int burning;
    private boolean upgraded;

    public HauntedSkull(EntityType<? extends HauntedSkull> type, Level level) {
        super(type, level);
    }

    public void setBoundOrigin(BlockPos pos) {
        this.boundOrigin = pos;
    }

    public float getExplosionPower() {
        return explosionPower;
    }

    public void setExplosionPower(float power) {
        this.explosionPower = power;
    }

    public void setBurning(int burning) {
        this.burning = burning;
    }

    public void setUpgraded(boolean upgraded) {
        this.upgraded = upgraded;
    }
}
