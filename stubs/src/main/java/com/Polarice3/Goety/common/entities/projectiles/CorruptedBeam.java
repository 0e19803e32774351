// Stand-in for Goety's CorruptedBeam: only what the mod uses.
package com.Polarice3.Goety.common.entities.projectiles;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/** The corrupted beam. */
public class CorruptedBeam extends AbstractBeam {
    public CorruptedBeam(EntityType<?> type, Level level) { super(type, level); }

    public CorruptedBeam(EntityType<?> type, Level level, LivingEntity owner) { super(type, level, owner); }
}
