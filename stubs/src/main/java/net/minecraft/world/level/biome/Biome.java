// Stand-in for Minecraft's Biome: only what the mod uses.
package net.minecraft.world.level.biome;

import net.minecraft.core.BlockPos;

/** A biome, reduced to its temperature. */
public class Biome {
    private final float temperature;

    public Biome(float temperature) { this.temperature = temperature; }

    public boolean coldEnoughToSnow(BlockPos pos) { return temperature < 0.15F; }
}
