// Stand-in for Goety's Apostle: only what the mod uses.
package com.Polarice3.Goety.common.entities.boss;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

/** The Apostle boss. */
public class Apostle extends Mob {
    public Apostle(EntityType<? extends Apostle> type, Level level) {
        super(type, level);
    }
}
