// Stand-in for Goety's BearServant: only what the mod uses.
package com.Polarice3.Goety.common.entities.ally;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/** A bear servant, which may be a cave bear. */
public class BearServant extends Summoned {
    private boolean cave;

    public BearServant(EntityType<? extends BearServant> type, Level level) {
        super(type, level);
    }

    public void setBearCave() {
        this.cave = true;
    }
}
