// Stand-in for Goety's SoulUsingItemHandler: only what the mod uses.
package com.Polarice3.Goety.common.items.handler;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.world.item.ItemStack;

/** The focus slot of a wand, kept as a component of the wand stack. */
public class SoulUsingItemHandler {
    private static final DataComponentType<ItemStack> FOCUS = new DataComponentType<>("goety:focus");
    private final ItemStack wand;

    private SoulUsingItemHandler(ItemStack wand) { this.wand = wand; }

    public static SoulUsingItemHandler get(ItemStack wand) { return new SoulUsingItemHandler(wand); }

    public ItemStack getSlot() { return wand.getOrDefault(FOCUS, ItemStack.EMPTY); }

    public void insertItem(ItemStack focus) { wand.set(FOCUS, focus.isEmpty() ? null : focus); }

    public ItemStack extractItem() {
        ItemStack focus = getSlot();
        wand.set(FOCUS, null);
        return focus;
    }
}
