// Stand-in for Goety's RazorWind: only what the mod uses.
package com.Polarice3.Goety.common.entities.projectiles;

import com.Polarice3.Goety.common.entities.ModEntityType;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/** A slash of wind. */
public class RazorWind extends SlashProjectile {
    public RazorWind(EntityType<? extends RazorWind> type, Level level) { super(type, level); }

    public RazorWind(Level level, LivingEntity owner) { super(ModEntityType.RAZOR_WIND.get(), level, owner); }
}
