// Stand-in for Goety's QuickGrowingVine: only what the mod uses.
package com.Polarice3.Goety.common.entities.neutral;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/** A vine that grows up as a trap around its target. */
public class QuickGrowingVine extends AbstractMonolith {
    public QuickGrowingVine(EntityType<? extends QuickGrowingVine> type, Level level) {
        super(type, level);
    }
}
