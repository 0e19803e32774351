// Stand-in for Goety's DrownedNecromancer: only what the mod uses.
package com.Polarice3.Goety.common.entities.neutral;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/** A drowned necromancer servant. */
public class DrownedNecromancer extends Owned {
    public DrownedNecromancer(EntityType<? extends DrownedNecromancer> type, Level level) {
        super(type, level);
    }
}
