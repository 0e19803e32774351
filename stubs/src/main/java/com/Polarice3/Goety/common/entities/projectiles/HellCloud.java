// Stand-in for Goety's HellCloud: only what the mod uses.
package com.Polarice3.Goety.common.entities.projectiles;

import com.Polarice3.Goety.utils.ModDamageSource;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/** A cloud of hellfire that starts burning what is below it once its activation time has passed. */
public class HellCloud extends AbstractSpellCloud {
    private int activateTime;

    public HellCloud(EntityType<?> type, Level level) { super(type, level); }

    public void setActivateTime(int ticks) { activateTime = ticks; }

    @Override protected void hurtEntities() {
        if (tickCount < activateTime) return;
        for (LivingEntity target : targets()) {
            if (target.hurt(ModDamageSource.hellfire(this, getOwner()), 4.0F + extraDamage)) target.igniteForSeconds(3.0F);
        }
    }
}
