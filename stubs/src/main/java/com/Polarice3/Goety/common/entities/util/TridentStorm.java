// Stand-in for Goety's TridentStorm: only what the mod uses.
package com.Polarice3.Goety.common.entities.util;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/** A storm of tridents striking around it every half second while its caster keeps casting. */
public class TridentStorm extends CastSpellTrap {
    public TridentStorm(EntityType<? extends TridentStorm> type, Level level) {
        super(type, level);
    }

    @Override
    protected boolean castBound() {
        return true;
    }

    @Override
    public void tick() {
        super.tick();
        if (!level().isClientSide && active() && tickCount % 10 == 0) hurtAll(getBoundingBox().inflate(2.0D), 8.0F + extraDamage, 0);
    }
}
