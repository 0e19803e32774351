// Stand-in for Goety's VoidSlash: only what the mod uses.
package com.Polarice3.Goety.common.entities.projectiles;

import com.Polarice3.Goety.common.entities.ModEntityType;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/** A slash of the void. */
public class VoidSlash extends SlashProjectile {
    public VoidSlash(EntityType<? extends VoidSlash> type, Level level) { super(type, level); }

    public VoidSlash(Level level, LivingEntity owner) { super(ModEntityType.VOID_SLASH.get(), level, owner); }
}
