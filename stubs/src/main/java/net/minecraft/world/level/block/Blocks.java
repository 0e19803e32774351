// Stand-in for Minecraft's Blocks: only what the mod uses.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

/** Vanilla blocks. */
public final class Blocks {
    public static final Block AIR = register("air", new Block(false) {
        @Override public boolean isAir() { return true; }

        @Override public RenderShape getRenderShape(BlockState state) { return RenderShape.INVISIBLE; }
    });
    public static final Block STONE = register("stone", new Block(true));
    public static final Block BEDROCK = register("bedrock", new Block(true, -1.0F));
    public static final Block FURNACE = register("furnace", new Block(true, 3.5F, Direction.NORTH));
    public static final Block OAK_LEAVES = register("oak_leaves", new Block(true, 0.2F));
    public static final Block LIGHTNING_ROD = register("lightning_rod", new Block(true, 3.0F));
    public static final Block FIRE = register("fire", new Block(false));
    /**
     * Water's destroy speed comes out 0 here, where the game gives 100.
     */
    public static final Block WATER = register("water", new Block(false) {
        @Override public FluidState getFluidState(BlockState state) { return FluidState.WATER_SOURCE; }

        @Override public RenderShape getRenderShape(BlockState state) { return RenderShape.INVISIBLE; }
    });

    private Blocks() {}

    private static Block register(String name, Block block) { return Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.withDefaultNamespace(name), block); }
}
