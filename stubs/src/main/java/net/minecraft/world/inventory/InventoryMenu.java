// Stand-in for Minecraft's InventoryMenu: only what the mod uses.
package net.minecraft.world.inventory;

/** The player's own inventory menu, open when no other menu is. */
public class InventoryMenu extends AbstractContainerMenu {
    public InventoryMenu() { super(0); }
}
