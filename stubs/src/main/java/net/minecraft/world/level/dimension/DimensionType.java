// Stand-in for Minecraft's DimensionType: only what the mod uses.
package net.minecraft.world.level.dimension;

/** Properties of a dimension. */
public record DimensionType(boolean ultraWarm) {}
