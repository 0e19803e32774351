// Stand-in for Goety's ModBlocks: only what the mod uses.
package com.Polarice3.Goety.common.blocks;

import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

/** Goety's blocks, registered as {@code goety:<name>} when the class loads. */
public class ModBlocks {
    public static final Supplier<Block> GLOW_LIGHT_BLOCK = register("glow_light", new Block(false, 0.0F));
    public static final Supplier<Block> SOUL_LIGHT_BLOCK = register("soul_light", new Block(false, 0.0F));
    // A tunnel hole: passable, and only its own timer restores the block.
    public static final Supplier<Block> HOLE_BLOCK = register("hole", new Block(false, -1.0F));

    private static Supplier<Block> register(String name, Block block) {
        Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.fromNamespaceAndPath("goety", name), block);
        return () -> block;
    }
}
