/*
 * Returns the first stack the predicate accepts. It checks the offhand first, then inventory slots
 * 0 through 35 in order, and returns ItemStack.EMPTY when nothing qualifies; empty stacks are
 * never passed to the predicate.
 */
package dev.peltaria.casting;

import java.util.function.IntFunction;
import java.util.function.Predicate;

import net.minecraft.world.item.ItemStack;

public final class CharmInventoryOrder {
    public static ItemStack first(ItemStack offhand, IntFunction<ItemStack> inventory, Predicate<ItemStack> eligible) {
        if (!offhand.isEmpty() && eligible.test(offhand)) return offhand;
        for (int slot = 0; slot < 36; slot++) {
            ItemStack stack = inventory.apply(slot);
            if (!stack.isEmpty() && eligible.test(stack)) return stack;
        }
        return ItemStack.EMPTY;
    }

    private CharmInventoryOrder() {
    }
}
