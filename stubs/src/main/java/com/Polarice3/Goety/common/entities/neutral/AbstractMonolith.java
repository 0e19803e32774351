// Stand-in for Goety's AbstractMonolith: only what the mod uses.
package com.Polarice3.Goety.common.entities.neutral;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/** A standing structure (wall, bomb, vine) summoned for its owner; the walls and bombs use it as is. */
public class AbstractMonolith extends Owned {
    public AbstractMonolith(EntityType<? extends AbstractMonolith> type, Level level) {
        super(type, level);
    }
}
