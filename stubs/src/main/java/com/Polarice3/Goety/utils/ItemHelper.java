// Stand-in for Goety's ItemHelper: only what the mod uses.
package com.Polarice3.Goety.utils;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

/** Item durability helpers. */
public class ItemHelper {
    public static void hurtAndBreak(ItemStack stack, int amount, LivingEntity user) {
        stack.hurtAndBreak(amount, user, EquipmentSlot.MAINHAND);
    }
}
