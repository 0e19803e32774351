// Stand-in for Minecraft's VoxelShape: only what the mod uses.
package net.minecraft.world.phys.shapes;

import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;

/** A block shape: one box, or nothing. */
public final class VoxelShape {
    private final AABB box;

    VoxelShape(AABB box) { this.box = box; }

    public boolean isEmpty() { return box == null; }

    /**
     * An empty shape gives null in this stub, unlike Minecraft, which throws
     * UnsupportedOperationException.
     */
    public AABB bounds() { return box; }

    public double max(Direction.Axis axis) { return box == null ? Double.NEGATIVE_INFINITY : axis == Direction.Axis.X ? box.maxX : axis == Direction.Axis.Y ? box.maxY : box.maxZ; }

    public double min(Direction.Axis axis) { return box == null ? Double.POSITIVE_INFINITY : axis == Direction.Axis.X ? box.minX : axis == Direction.Axis.Y ? box.minY : box.minZ; }

    public VoxelShape move(double dx, double dy, double dz) { return box == null ? this : new VoxelShape(box.move(dx, dy, dz)); }

    @Override public String toString() { return "VoxelShape[" + box + "]"; }
}
