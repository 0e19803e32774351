// Stand-in for NeoForge's NeoForgeRegistries: only what the mod uses.
package net.neoforged.neoforge.registries;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.common.crafting.IngredientType;

/** NeoForge's own registries, listed in BuiltInRegistries.REGISTRY like the game's. */
public final class NeoForgeRegistries {
    public static final Registry<IngredientType<?>> INGREDIENT_TYPES = Registry.register(BuiltInRegistries.REGISTRY, ResourceLocation.fromNamespaceAndPath("neoforge", "ingredient_type"),
            new MappedRegistry<>(ResourceKey.<IngredientType<?>>createRegistryKey(ResourceLocation.fromNamespaceAndPath("neoforge", "ingredient_type"))));

    private NeoForgeRegistries() {}
}
