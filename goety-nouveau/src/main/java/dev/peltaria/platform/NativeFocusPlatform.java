/*
 * Static glue that connects Ars Nouveau glyphs to the NeoForge item registry and server config,
 * writes a two-input recipe JSON, builds the glyph item with an extra tooltip, and hands spell
 * damage to Goety. The only shared state is the mod container. init must store it before config is
 * called, and ready reports whether that has happened. Every other method is stateless and only
 * forwards its arguments.
 */
package dev.peltaria.platform;

import com.Polarice3.Goety.api.magic.ISpell;
import com.Vivideru.Goety.common.magic.SpellTypeDamage;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.hollingsworth.arsnouveau.api.spell.AbstractSpellPart;
import com.hollingsworth.arsnouveau.common.items.Glyph;

import dev.peltaria.glyph.NativeFocusGlyph;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

public final class NativeFocusPlatform {
    private static ModContainer container;

    /**
     * Must run before config, because config calls registerConfig on this container without a null
     * check.
     */
    public static void init(ModContainer owner) {
        container = owner;
    }

    public static boolean ready() {
        return container != null;
    }

    public static boolean modLoaded(String id) {
        return ModList.get().isLoaded(id);
    }

    public static void item(AbstractSpellPart glyph) {
        Registry.register(BuiltInRegistries.ITEM, glyph.getRegistryName(), glyph.getGlyph());
    }

    public static boolean itemRegistered(AbstractSpellPart glyph) {
        // Checks both the name and the reference, so it is true only when the name maps to this
        // exact item instance. A different item under the same name gives false.
        return BuiltInRegistries.ITEM.containsKey(glyph.getRegistryName())
                && BuiltInRegistries.ITEM.get(glyph.getRegistryName()) == glyph.getGlyph();
    }

    /**
     * The spec is filled by the glyph's own buildConfig and set on glyph.CONFIG before
     * registration. A glyph path of x becomes the file goety_nouveau/x.toml.
     */
    public static void config(AbstractSpellPart glyph) {
        ModConfigSpec.Builder builder = new ModConfigSpec.Builder();
        glyph.buildConfig(builder);
        ModConfigSpec spec = builder.build();
        glyph.CONFIG = spec;
        container.registerConfig(ModConfig.Type.SERVER, spec,
                "goety_nouveau/" + glyph.getRegistryName().getPath() + ".toml");
    }

    /**
     * Fills the caller's object in place: inputs holds the focus and then the source gem, and
     * output has a count of 1. Existing inputs or output members are replaced.
     */
    public static void recipe(JsonObject json, ResourceLocation focus, ResourceLocation output) {
        JsonArray inputs = new JsonArray();
        JsonObject first = new JsonObject();
        first.addProperty("item", focus.toString());

        inputs.add(first);

        JsonObject gem = new JsonObject();
        gem.addProperty("item", "ars_nouveau:source_gem");

        inputs.add(gem);

        json.add("inputs", inputs);

        JsonObject result = new JsonObject();
        result.addProperty("id", output.toString());
        result.addProperty("count", 1);
        json.add("output", result);
    }

    public static Glyph glyphItem(NativeFocusGlyph glyph) {
        // This is an anonymous Glyph subclass that keeps the default tooltip and appends one gray
        // translatable line after it.
        return new Glyph(glyph) {
            @Override
            public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltip,
                                        TooltipFlag tooltipFlag) {
                super.appendHoverText(stack, context, tooltip, tooltipFlag);
                tooltip.add(Component.translatable("goety_nouveau.native_self.tooltip").withStyle(ChatFormatting.GRAY));
            }
        };
    }

    public static void damage(ISpell spell, Runnable action) {
        SpellTypeDamage.cast(spell, action);
    }

    public static void state(ItemStack wand, int lifetime, int shots) {
        // CustomData.update rewrites only the Cast Time and Shots keys, overwriting any earlier
        // values while other custom data keys stay as they are.
        CustomData.update(DataComponents.CUSTOM_DATA, wand, tag -> {
            tag.putInt("Cast Time", lifetime);
            tag.putInt("Shots", shots);
        });
    }
}
