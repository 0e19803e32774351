/*
 * Matches item stacks against a Goety brew effect by its short id and builds example stacks for
 * it. Ids are validated as lowercase letters, digits and underscores. An id maps to Goety's key by
 * prefixing "effect.goety.", both when testing a stack's brew effects and when looking up the
 * effect for examples.
 */
package dev.peltaria.crafting;

import com.Polarice3.Goety.common.effects.brew.BrewEffect;
import com.Polarice3.Goety.common.effects.brew.BrewEffectInstance;
import com.Polarice3.Goety.common.effects.brew.BrewEffects;
import com.Polarice3.Goety.common.items.ModItems;
import com.Polarice3.Goety.utils.BrewUtils;

import java.util.List;
import java.util.Objects;
import java.util.stream.Stream;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** Runtime operations for Goety brew effect ingredients. */
public final class BrewIngredients {
    private BrewIngredients() {}

    public static String validate(String effect) {
        // A null, empty or otherwise ill-formed id throws instead of returning.
        if (effect == null || !effect.matches("[a-z0-9_]+")) {
            throw new IllegalArgumentException("Invalid brew effect: " + effect);
        }
        return effect;
    }

    public static boolean test(String effect, ItemStack stack) {
        // A stack matches only if it is one of the four brew item forms and at least one of its
        // brew effects has the prefixed effect id.
        return stack != null && !stack.isEmpty()
                && (stack.is(ModItems.BREW.get())
                || stack.is(ModItems.SPLASH_BREW.get())
                || stack.is(ModItems.LINGERING_BREW.get())
                || stack.is(ModItems.GAS_BREW.get()))
                && BrewUtils.getBrewEffects(stack).stream()
                .anyMatch(instance -> instance.getEffect().getEffectID()
                        .equals("effect.goety." + effect));
    }

    public static Stream<ItemStack> examples(String effect) {
        // An unknown effect id fails here with a NullPointerException that names the effect.
        BrewEffect brewEffect = Objects.requireNonNull(
                BrewEffects.INSTANCE.getBrewEffect("effect.goety." + effect),
                "Unknown brew effect: " + effect);
        // One example stack is produced per brew form, four in all, each with no potion effects
        // and a single brew effect instance.
        return Stream.of(new Item[]{ModItems.BREW.get(), ModItems.SPLASH_BREW.get(),
                        ModItems.LINGERING_BREW.get(), ModItems.GAS_BREW.get()})
                .map(item -> BrewUtils.setCustomEffects(new ItemStack(item), List.of(),
                        List.of(new BrewEffectInstance(brewEffect, 1, 0))));
    }
}
