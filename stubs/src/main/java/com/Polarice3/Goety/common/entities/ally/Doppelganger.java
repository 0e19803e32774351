// Stand-in for Goety's Doppelganger: only what the mod uses.
package com.Polarice3.Goety.common.entities.ally;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/** An illusion clone of its owner. */
public class Doppelganger extends Summoned {
    private boolean undeadClone;
    private boolean upgraded;

    public Doppelganger(EntityType<? extends Doppelganger> type, Level level) {
        super(type, level);
    }

    public boolean isUndeadClone() {
        return undeadClone;
    }

    public void setUndeadClone(boolean undeadClone) {
        this.undeadClone = undeadClone;
    }

    public void setUpgraded(boolean upgraded) {
        this.upgraded = upgraded;
    }

    /** Sends the clone away. */
    public void dismiss() {
        discard();
    }
}
