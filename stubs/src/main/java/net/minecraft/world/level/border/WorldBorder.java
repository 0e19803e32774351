// Stand-in for Minecraft's WorldBorder: only what the mod uses.
package net.minecraft.world.level.border;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.AABB;

/** The square horizontal limit of a world. */
public class WorldBorder {
    private double centerX;
    private double centerZ;
    private double size = 5.9999968E7;

    public void setCenter(double x, double z) { centerX = x; centerZ = z; }

    public void setSize(double size) { this.size = size; }

    public boolean isWithinBounds(double x, double z) { return Math.abs(x - centerX) < size / 2 && Math.abs(z - centerZ) < size / 2; }

    public boolean isWithinBounds(BlockPos pos) { return isWithinBounds(pos.getX() + 0.5, pos.getZ() + 0.5); }

    public boolean isWithinBounds(AABB box) { return isWithinBounds(box.minX, box.minZ) && isWithinBounds(box.maxX, box.maxZ); }
}
