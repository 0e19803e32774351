// Stand-in for Minecraft's PlayerEnderChestContainer: only what the mod uses.
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;

/** A player's 27-slot ender chest. */
public class PlayerEnderChestContainer extends SimpleContainer {
    public PlayerEnderChestContainer() { super(27); }
}
