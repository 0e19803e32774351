// Stand-in for Goety's MiscCapHelper: only what the mod uses.
package com.Polarice3.Goety.utils;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

/** Per-entity shields and client beam target, kept in the entity's persistent data. */
public class MiscCapHelper {
    public static int getShields(LivingEntity living) { return living.getPersistentData().getInt("goety:shields"); }

    public static void setShields(LivingEntity living, int shields) { living.getPersistentData().putInt("goety:shields", shields); }

    public static void setShieldTime(LivingEntity living, int ticks) { living.getPersistentData().putInt("goety:shield_time", ticks); }

    public static void setClientTarget(LivingEntity living, Entity target) {
        living.getPersistentData().putInt("goety:client_target", target == null ? -1 : target.getId());
    }
}
