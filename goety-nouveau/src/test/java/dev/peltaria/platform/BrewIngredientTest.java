/*
 * Tests the goety_nouveau:brew_effect recipe ingredient as a recipe would load it. decode() builds
 * the JSON, finds the registered ingredient type by its "type" field and decodes the JSON with
 * that type's codec. brew() makes a stack of any item carrying one custom brew effect. A match
 * needs both a brew item and the named effect. Malformed names fail at decode, while unknown names
 * decode but fail once the example items are listed.
 */
package dev.peltaria.platform;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Polarice3.Goety.common.effects.brew.BrewEffectInstance;
import com.Polarice3.Goety.common.effects.brew.BrewEffects;
import com.Polarice3.Goety.common.items.ModItems;
import com.Polarice3.Goety.utils.BrewUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.peltaria.Host;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.common.crafting.ICustomIngredient;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

import org.junit.jupiter.api.Test;

/** The goety_nouveau:brew_effect ingredient, read from recipe JSON through its registered type. */
class BrewIngredientTest {
    private static ICustomIngredient decode(String effect) {
        JsonObject json = JsonParser.parseString("{\"type\":\"goety_nouveau:brew_effect\",\"effect\":\"" + effect + "\"}").getAsJsonObject();
        var type = NeoForgeRegistries.INGREDIENT_TYPES.get(ResourceLocation.parse(json.get("type").getAsString()));
        return type.codec().decoder().apply(json);
    }

    private static ItemStack brew(Item item, String effect) {
        // The effect is looked up by its translation-style key "effect.goety." plus the name, and
        // the empty first list means the stack carries no other effects.
        return BrewUtils.setCustomEffects(new ItemStack(item), List.of(),
            List.of(new BrewEffectInstance(BrewEffects.INSTANCE.getBrewEffect("effect.goety." + effect), 1, 0)));
    }

    @Test
    void matchesEveryBrewFormCarryingTheEffectOnly() {
        // Called only for its side effects, so that the ingredient registry and Goety's items
        // exist before decoding.
        Host.world();
        ICustomIngredient corrosion = decode("corrosion");
        assertTrue(corrosion.test(brew(ModItems.GAS_BREW.get(), "corrosion")));
        assertFalse(corrosion.test(brew(ModItems.BREW.get(), "leaf_shell")));
        // A non-brew item carrying the effect still fails, so the item itself is checked and not
        // just the effect data.
        assertFalse(corrosion.test(brew(ModItems.DARK_WAND.get(), "corrosion")));
        assertFalse(corrosion.test(ItemStack.EMPTY));
        List<ItemStack> examples = corrosion.getItems().toList();
        // The examples are the four brew forms in this order, and the next line checks that each
        // of them matches.
        assertEquals(List.of(ModItems.BREW.get(), ModItems.SPLASH_BREW.get(), ModItems.LINGERING_BREW.get(), ModItems.GAS_BREW.get()),
            examples.stream().map(ItemStack::getItem).toList());
        assertTrue(examples.stream().allMatch(corrosion::test));
        // False means, in NeoForge terms, that matching depends on the stack's data and not on the
        // item alone.
        assertFalse(corrosion.isSimple());
    }

    @Test
    void rejectsMalformedNamesAtDecodeAndUnknownEffectsAtDisplay() {
        Host.world();
        // The name is checked as the ingredient is decoded, so a bad name fails before any recipe
        // uses it.
        assertThrows(IllegalArgumentException.class, () -> decode("Corrosion!"));
        ICustomIngredient unknown = decode("no_such_brew");
        // An unknown but well-formed name decodes fine and only throws when its example items are
        // built. Testing against it simply returns false.
        assertThrows(NullPointerException.class, unknown::getItems);
        assertFalse(unknown.test(brew(ModItems.BREW.get(), "corrosion")));
    }
}
