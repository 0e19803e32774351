// Stand-in for Goety's LichdomHelper: only what the mod uses.
package com.Polarice3.Goety.utils;

import net.minecraft.world.entity.LivingEntity;

/** Lich state, kept in the entity's persistent data. */
public class LichdomHelper {
    /** The lich's chosen colour, or -1 when none is set. */
    public static int lichModeColor(LivingEntity living) {
        return living.getPersistentData().contains("goety:lich_color") ? living.getPersistentData().getInt("goety:lich_color") : -1;
    }
}
