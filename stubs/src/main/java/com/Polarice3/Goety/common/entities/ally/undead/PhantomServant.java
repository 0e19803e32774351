// Stand-in for Goety's PhantomServant: only what the mod uses.
package com.Polarice3.Goety.common.entities.ally.undead;

import com.Polarice3.Goety.common.entities.ally.Summoned;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/** A phantom servant whose box grows by 15% per size step. */
public class PhantomServant extends Summoned {
    private int phantomSize;

    public PhantomServant(EntityType<? extends PhantomServant> type, Level level) {
        super(type, level);
    }

    public void setPhantomSize(int size) {
        this.phantomSize = size;
        setPos(position());
    }

    @Override
    public float getBbWidth() {
        return super.getBbWidth() * (1 + 0.15F * phantomSize);
    }

    @Override
    public float getBbHeight() {
        return super.getBbHeight() * (1 + 0.15F * phantomSize);
    }
}
