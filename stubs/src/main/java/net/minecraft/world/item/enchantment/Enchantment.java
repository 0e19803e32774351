// Stand-in for Minecraft's Enchantment: only what the mod uses.
package net.minecraft.world.item.enchantment;

/** An enchantment, reduced to its name. */
public record Enchantment(String name) {}
