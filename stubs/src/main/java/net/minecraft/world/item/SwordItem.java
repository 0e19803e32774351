// Stand-in for Minecraft's SwordItem: only what the mod uses.
package net.minecraft.world.item;

/** A sword. */
public class SwordItem extends Item {
    public SwordItem(Properties properties) { super(properties); }
}
