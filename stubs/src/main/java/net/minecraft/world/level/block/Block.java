// Stand-in for Minecraft's Block: only what the mod uses.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

/** A kind of block; solid blocks are full cubes, others have no collision. */
public class Block implements ItemLike {
    private final boolean hasCollision;
    private final float destroySpeed;
    private final BlockState defaultState;

    /** Destroy speed -1 makes the block unbreakable; a null facing means the block has none. */
    public Block(boolean hasCollision, float destroySpeed, Direction facing) {
        this.hasCollision = hasCollision;
        this.destroySpeed = destroySpeed;
        this.defaultState = new BlockState(this, facing);
    }

    public Block(boolean hasCollision, float destroySpeed) { this(hasCollision, destroySpeed, null); }

    public Block(boolean hasCollision) { this(hasCollision, hasCollision ? 1.5F : 0F); }

    public float getDestroySpeed() { return destroySpeed; }

    public BlockState defaultBlockState() { return defaultState; }

    public boolean hasCollision() { return hasCollision; }

    public boolean isAir() { return false; }

    public FluidState getFluidState(BlockState state) { return FluidState.EMPTY; }

    public RenderShape getRenderShape(BlockState state) { return RenderShape.MODEL; }

    public boolean canSurvive(BlockState state, Level level, BlockPos pos) { return true; }

    /** The item registered under this block's id, or air. */
    @Override public Item asItem() {
        Item item = BuiltInRegistries.ITEM.get(BuiltInRegistries.BLOCK.getKey(this));
        return item == null ? Items.AIR : item;
    }

    @Override public String toString() { return "Block{" + BuiltInRegistries.BLOCK.getKey(this) + "}"; }
}
