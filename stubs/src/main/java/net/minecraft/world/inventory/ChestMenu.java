// Stand-in for Minecraft's ChestMenu: only what the mod uses.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;

/** A chest-like menu showing rows of a container's slots. */
public class ChestMenu extends AbstractContainerMenu {
    private final Container container;

    public ChestMenu(int containerId, int rows, Container container) {
        super(containerId);
        this.container = container;
    }

    public static ChestMenu threeRows(int containerId, Inventory playerInventory, Container container) { return new ChestMenu(containerId, 3, container); }

}
