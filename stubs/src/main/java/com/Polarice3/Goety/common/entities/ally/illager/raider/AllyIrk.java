// Stand-in for Goety's AllyIrk: only what the mod uses.
package com.Polarice3.Goety.common.entities.ally.illager.raider;

import com.Polarice3.Goety.common.entities.ally.Summoned;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/** An allied irk. */
public class AllyIrk extends Summoned {
    public AllyIrk(EntityType<? extends AllyIrk> type, Level level) {
        super(type, level);
    }
}
