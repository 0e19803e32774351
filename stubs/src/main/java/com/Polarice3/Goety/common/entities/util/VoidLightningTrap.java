// Stand-in for Goety's VoidLightningTrap: only what the mod uses.
package com.Polarice3.Goety.common.entities.util;

import com.Polarice3.Goety.common.entities.ModEntityType;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/** A void lightning trap placed at a point. */
public class VoidLightningTrap extends MagicLightningTrap {
    public VoidLightningTrap(EntityType<? extends VoidLightningTrap> type, Level level) {
        super(type, level);
    }

    public VoidLightningTrap(Level level, double x, double y, double z) {
        this(ModEntityType.VOID_LIGHTNING_TRAP.get(), level);
        setPos(x, y, z);
    }
}
