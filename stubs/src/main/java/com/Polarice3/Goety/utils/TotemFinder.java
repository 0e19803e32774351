// Stand-in for Goety's TotemFinder: only what the mod uses.
package com.Polarice3.Goety.utils;

import com.Polarice3.Goety.api.items.magic.ITotem;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** Finds the totem a player carries. */
public class TotemFinder {
    public static ItemStack FindTotem(Player player) {
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            ItemStack stack = player.getInventory().getItem(i);
            if (stack.getItem() instanceof ITotem) return stack;
        }
        return ItemStack.EMPTY;
    }
}
