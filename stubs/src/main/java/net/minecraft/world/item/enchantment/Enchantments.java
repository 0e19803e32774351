// Stand-in for Minecraft's Enchantments: only what the mod uses.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** Keys of vanilla enchantments (registered on first use of this class). */
public final class Enchantments {
    public static final ResourceKey<Enchantment> SHARPNESS = register("sharpness");

    private Enchantments() {}

    private static ResourceKey<Enchantment> register(String name) {
        ResourceLocation id = ResourceLocation.withDefaultNamespace(name);
        Registry.register(BuiltInRegistries.ENCHANTMENT, id, new Enchantment(name));
        return ResourceKey.create(Registries.ENCHANTMENT, id);
    }
}
