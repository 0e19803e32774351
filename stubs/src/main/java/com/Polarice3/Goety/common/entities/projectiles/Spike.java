// Stand-in for Goety's Spike: only what the mod uses.
package com.Polarice3.Goety.common.entities.projectiles;

import com.Polarice3.Goety.common.entities.ModEntityType;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/** A spike from the ground: fangs of earth. */
public class Spike extends Fangs {
    public Spike(EntityType<? extends Spike> type, Level level) { super(type, level); }

    public Spike(Level level, double x, double y, double z, float yRot, int warmupDelay, LivingEntity owner) {
        super(ModEntityType.SPIKE.get(), level, x, y, z, yRot, warmupDelay, owner);
    }

    public void setExtraDamage(float damage) { this.damage = damage; }
}
