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

/** A block in the world (blocks have no properties here, so one state per block). */
public final class BlockState {
    private final Block block;

    public BlockState(Block block) { this.block = block; }

    public boolean is(Block other) { return block == other; }

    public boolean isAir() { return block.isAir(); }

    public boolean blocksMotion() { return block.hasCollision(); }

    public float getDestroySpeed(Level level, BlockPos pos) { return block.getDestroySpeed(); }

    public FluidState getFluidState() { return block.getFluidState(this); }

    public RenderShape getRenderShape() { return block.getRenderShape(this); }

    public boolean canSurvive(Level level, BlockPos pos) { return block.canSurvive(this, level, pos); }

    public VoxelShape getCollisionShape(Level level, BlockPos pos) { return block.hasCollision() ? Shapes.block() : Shapes.empty(); }

    public boolean isFaceSturdy(Level level, BlockPos pos, Direction face) { return block.hasCollision(); }

    @Override public String toString() { return block.toString(); }
}
