// Stand-in for Goety's CraftingFocusMenu: only what the mod uses.
package com.Polarice3.Goety.client.inventory.container;

import net.minecraft.world.inventory.AbstractContainerMenu;

/** The crafting grid a crafting focus opens. */
public class CraftingFocusMenu extends AbstractContainerMenu {
    public CraftingFocusMenu(int containerId) { super(containerId); }
}
