// Stand-in for Goety's Summoned: only what the mod uses.
package com.Polarice3.Goety.common.entities.ally;

import com.Polarice3.Goety.common.entities.neutral.Owned;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/** A summoned servant; also stands for the servant kinds the mod names only by their type. */
public class Summoned extends Owned {
    public Summoned(EntityType<? extends Summoned> type, Level level) {
        super(type, level);
    }
}
