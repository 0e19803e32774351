// Stand-in for Goety's AbstractSkeletonServant: only what the mod uses.
package com.Polarice3.Goety.common.entities.ally.undead.skeleton;

import com.Polarice3.Goety.common.entities.ally.Summoned;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/** A skeleton servant of any kind, shooting arrows of a set power. */
public class AbstractSkeletonServant extends Summoned {
    private int arrowPower;

    public AbstractSkeletonServant(EntityType<? extends AbstractSkeletonServant> type, Level level) {
        super(type, level);
    }

    public void setArrowPower(int power) {
        this.arrowPower = power;
    }
}
