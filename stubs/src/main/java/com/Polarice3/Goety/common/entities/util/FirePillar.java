// Stand-in for Goety's FirePillar: only what the mod uses.
package com.Polarice3.Goety.common.entities.util;

import com.Polarice3.Goety.common.entities.ModEntityType;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/** A pillar of fire that burns what stands in it every half second once its warm-up ends. */
public class FirePillar extends CastSpellTrap {
    public FirePillar(EntityType<? extends FirePillar> type, Level level) {
        super(type, level);
    }

    public FirePillar(Level level, double x, double y, double z) {
        this(ModEntityType.FIRE_PILLAR.get(), level);
        setPos(x, y, z);
    }

    @Override
    public void tick() {
        super.tick();
        if (!level().isClientSide && active() && tickCount % 10 == 0) hurtAll(getBoundingBox(), 4.0F + extraDamage, 5);
    }
}
