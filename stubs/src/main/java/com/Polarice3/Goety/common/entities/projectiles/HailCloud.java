// Stand-in for Goety's HailCloud: only what the mod uses.
package com.Polarice3.Goety.common.entities.projectiles;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/** A hail cloud that keeps above its target while the target lives. */
public class HailCloud extends AbstractSpellCloud {
    private LivingEntity target;

    public HailCloud(EntityType<?> type, Level level) { super(type, level); }

    public void setTarget(LivingEntity target) { this.target = target; }

    @Override public void tick() {
        if (target != null && target.isAlive()) setPos(target.getX(), getY(), target.getZ());
        super.tick();
    }
}
