// Stand-in for NeoForge's IngredientType: only what the mod uses.
package net.neoforged.neoforge.common.crafting;

import com.mojang.serialization.MapCodec;

/** The registered kind of a custom ingredient, with the codec that reads it from JSON. */
public record IngredientType<T extends ICustomIngredient>(MapCodec<T> codec) {
}
