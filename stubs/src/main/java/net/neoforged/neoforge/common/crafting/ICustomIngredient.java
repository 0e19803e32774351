// Stand-in for NeoForge's ICustomIngredient: only what the mod uses.
package net.neoforged.neoforge.common.crafting;

import java.util.stream.Stream;

import net.minecraft.world.item.ItemStack;

/** An ingredient that matches stacks by its own test. */
public interface ICustomIngredient {
    boolean test(ItemStack stack);

    Stream<ItemStack> getItems();

    boolean isSimple();

    IngredientType<?> getType();
}
