// Stand-in for Goety's SlimeServant: only what the mod uses.
package com.Polarice3.Goety.common.entities.ally;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/** A slime servant whose box grows with its size. */
public class SlimeServant extends Summoned {
    private int size = 1;

    public SlimeServant(EntityType<? extends SlimeServant> type, Level level) {
        super(type, level);
    }

    /** Resizes the slime, refitting its box, and heals it fully when asked. */
    public void setSize(int size, boolean resetHealth) {
        this.size = size;
        setPos(position());
        if (resetHealth) setHealth(getMaxHealth());
    }

    // The box is built during construction, before the size field is set.
    @Override
    public float getBbWidth() {
        return super.getBbWidth() * Math.max(1, size);
    }

    @Override
    public float getBbHeight() {
        return super.getBbHeight() * Math.max(1, size);
    }
}
