// Stand-in for Minecraft's TooltipFlag: only what the mod uses.
package net.minecraft.world.item;

/** Whether advanced tooltips are on. */
public interface TooltipFlag {

}
