// Stand-in for Minecraft's Container: only what the mod uses.
package net.minecraft.world;

import net.minecraft.world.item.ItemStack;

/** Numbered item slots. */
public interface Container {
    int getContainerSize();

    ItemStack getItem(int slot);

    void setItem(int slot, ItemStack stack);

    void setChanged();
}
