// Stand-in for Goety's ModAttributes: only what the mod uses.
package com.Polarice3.Goety.init;

import net.minecraft.world.entity.LivingEntity;

/** Goety's attribute helpers. */
public class ModAttributes {
    /** The fraction of spell cooldowns the entity keeps, 1.0 without a reduction recorded on it. */
    public static float getCooldownDiscount(LivingEntity living) {
        return 1.0F - living.getPersistentData().getFloat("goety:cooldown_discount");
    }
}
