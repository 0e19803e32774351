/*
 * A custom NeoForge recipe ingredient that matches stacks by a brew effect string. Validation,
 * matching and example items all delegate to BrewIngredients. The codec reads a single "effect"
 * field, and the type is registered as goety_nouveau:brew_effect through a deferred register that
 * register(bus) must attach.
 */
package dev.peltaria.platform;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import dev.peltaria.crafting.BrewIngredients;

import java.util.function.Supplier;
import java.util.stream.Stream;

import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.crafting.ICustomIngredient;
import net.neoforged.neoforge.common.crafting.IngredientType;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public record BrewIngredient(String effect) implements ICustomIngredient {
    public BrewIngredient {
        // The compact constructor also runs when the codec decodes, so every decoded ingredient is
        // validated before use.
        BrewIngredients.validate(effect);
    }
    private static final MapCodec<BrewIngredient> CODEC =
            Codec.STRING.fieldOf("effect").xmap(BrewIngredient::new, BrewIngredient::effect);
    private static final DeferredRegister<IngredientType<?>> TYPES =
            DeferredRegister.create(NeoForgeRegistries.INGREDIENT_TYPES, "goety_nouveau");
    /**
     * TYPE.get, used by getType, only resolves after TYPES has been registered on the mod bus.
     */
    private static final Supplier<IngredientType<BrewIngredient>> TYPE =
            TYPES.register("brew_effect", () -> new IngredientType<>(CODEC));

    public static void register(IEventBus bus) {
        TYPES.register(bus);
    }

    public boolean test(ItemStack stack) {
        return BrewIngredients.test(effect, stack);
    }

    public Stream<ItemStack> getItems() {
        return BrewIngredients.examples(effect);
    }

    public boolean isSimple() {
        // Returning false tells NeoForge that matching depends on more than the item, so each
        // stack goes through test.
        return false;
    }

    public IngredientType<?> getType() {
        return TYPE.get();
    }
}
