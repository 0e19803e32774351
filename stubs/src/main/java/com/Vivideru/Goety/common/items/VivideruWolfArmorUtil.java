// Stand-in for the Goety add-on's VivideruWolfArmorUtil: only what the mod uses.
package com.Vivideru.Goety.common.items;

import com.Polarice3.Goety.common.entities.ally.Summoned;

/** Gives summoned wolves the armor their owner's ring grants. */
public final class VivideruWolfArmorUtil {
    private VivideruWolfArmorUtil() {
    }

    public static void equipRingGrantedArmor(Summoned summoned) {
        // The stand-in host has no ring that grants wolf armor, so there is nothing to equip.
    }
}
