// Stand-in for Goety's ModEnchantments: only what the mod uses.
package com.Polarice3.Goety.common.enchantments;

import java.util.stream.Stream;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;

/** Goety's focus enchantments, registered as {@code goety:<name>} when the class loads. */
public class ModEnchantments {
    public static final ResourceKey<Enchantment> POTENCY = register("potency");
    public static final ResourceKey<Enchantment> RANGE = register("range");
    public static final ResourceKey<Enchantment> RADIUS = register("radius");
    public static final ResourceKey<Enchantment> DURATION = register("duration");
    public static final ResourceKey<Enchantment> BURNING = register("burning");
    public static final ResourceKey<Enchantment> VELOCITY = register("velocity");
    public static final ResourceKey<Enchantment> ABSORB = register("absorb");
    public static final ResourceKey<Enchantment> SOUL_EATER = register("soul_eater");

    private static ResourceKey<Enchantment> register(String name) {
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath("goety", name);
        Registry.register(BuiltInRegistries.ENCHANTMENT, id, new Enchantment(name));
        return ResourceKey.create(Registries.ENCHANTMENT, id);
    }

    public static int getLevel(ItemStack stack, ResourceKey<Enchantment> enchantment) {
        return stack.getEnchantmentLevel(BuiltInRegistries.ENCHANTMENT.getOrThrow(enchantment));
    }

    /** Whether the stack carries any Goety enchantment. */
    public static boolean isEnchanted(ItemStack stack) {
        return Stream.of(POTENCY, RANGE, RADIUS, DURATION, BURNING, VELOCITY, ABSORB, SOUL_EATER).anyMatch(key -> getLevel(stack, key) > 0);
    }
}
