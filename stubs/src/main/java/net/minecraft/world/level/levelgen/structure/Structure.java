// Stand-in for Minecraft's Structure: only what the mod uses.
package net.minecraft.world.level.levelgen.structure;

/** A kind of generated structure. */
public abstract class Structure {}
