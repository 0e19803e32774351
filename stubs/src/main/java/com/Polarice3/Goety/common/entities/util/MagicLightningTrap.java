// Stand-in for Goety's MagicLightningTrap: only what the mod uses.
package com.Polarice3.Goety.common.entities.util;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/** A lightning trap that strikes everything within its radius once, when it ends. */
public class MagicLightningTrap extends CastSpellTrap {
    private float damage;
    private float radius;

    public MagicLightningTrap(EntityType<? extends MagicLightningTrap> type, Level level) {
        super(type, level);
    }

    public void setDamage(float damage) {
        this.damage = damage;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    @Override
    public void tick() {
        super.tick();
        // Only the tick that ended the trap sees it removed, so the strike lands once.
        if (!level().isClientSide && isRemoved()) hurtAll(getBoundingBox().inflate(radius), damage, 0);
    }
}
