// Stand-in for Minecraft's BlockState: only what the mod uses.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/** A block in the world; its one property is the horizontal facing of blocks that have one. */
public final class BlockState {
    private final Block block;
    // Null for a block without a facing.
    private final Direction facing;

    public BlockState(Block block, Direction facing) {
        this.block = block;
        this.facing = facing;
    }

    /** This state turned a quarter turn clockwise; a block without a facing stays as it is. */
    public BlockState rotate() { return facing == null ? this : new BlockState(block, facing.getClockWise()); }

    public boolean is(Block other) { return block == other; }

    public boolean isAir() { return block.isAir(); }

    public boolean blocksMotion() { return block.hasCollision(); }

    public float getDestroySpeed(Level level, BlockPos pos) { return block.getDestroySpeed(); }

    public FluidState getFluidState() { return block.getFluidState(this); }

    public RenderShape getRenderShape() { return block.getRenderShape(this); }

    public boolean canSurvive(Level level, BlockPos pos) { return block.canSurvive(this, level, pos); }

    public VoxelShape getCollisionShape(Level level, BlockPos pos) { return block.hasCollision() ? Shapes.block() : Shapes.empty(); }

    public boolean isFaceSturdy(Level level, BlockPos pos, Direction face) { return block.hasCollision(); }

    @Override public boolean equals(Object other) { return other instanceof BlockState state && state.block == block && state.facing == facing; }

    @Override public int hashCode() { return block.hashCode() * 31 + (facing == null ? 0 : facing.hashCode()); }

    @Override public String toString() { return block + (facing == null ? "" : "[facing=" + facing + "]"); }
}
