// Stand-in for Goety's CuriosFinder: only what the mod uses.
package com.Polarice3.Goety.utils;

import com.Polarice3.Goety.common.items.ModItems;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;

/** Looks for worn Goety gear in an entity's equipment. */
public class CuriosFinder {
    public static boolean hasCurio(LivingEntity living, Item item) {
        if (living == null) return false;
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            if (living.getItemBySlot(slot).is(item)) return true;
        }
        return false;
    }

    public static boolean hasNetherRobe(LivingEntity living) { return hasCurio(living, ModItems.NETHER_ROBE.get()); }

    public static boolean hasNetherSet(LivingEntity living) { return hasNetherRobe(living); }

    public static boolean hasUnholySet(LivingEntity living) { return hasCurio(living, ModItems.UNHOLY_ROBE.get()); }

    public static boolean hasWildRobe(LivingEntity living) { return hasCurio(living, ModItems.WILD_ROBE.get()); }

    public static boolean hasIllusionRobe(LivingEntity living) { return hasCurio(living, ModItems.ILLUSION_ROBE.get()); }

    public static boolean hasNamelessSet(LivingEntity living) { return hasCurio(living, ModItems.NAMELESS_CROWN.get()); }
}
