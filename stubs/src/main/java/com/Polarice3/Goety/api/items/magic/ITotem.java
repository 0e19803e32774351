// Stand-in for Goety's ITotem: only what the mod uses.
package com.Polarice3.Goety.api.items.magic;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;

/** A totem item that stores souls in its stack's custom data. */
public interface ITotem {
    static int currentSouls(ItemStack totem) {
        return totem.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag().getInt("Souls");
    }

    static void setSouls(ItemStack totem, int souls) {
        CustomData.update(DataComponents.CUSTOM_DATA, totem, tag -> tag.putInt("Souls", Math.max(0, souls)));
    }

    static void decreaseSouls(ItemStack totem, int amount) { setSouls(totem, currentSouls(totem) - amount); }
}
