/*
 * Generates JSON resources for the glyphs held by NativeFocusIndex: an item model that inherits
 * the focus item's own model, and one glyph recipe per glyph.
 */
package dev.peltaria.compat;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import dev.arsconflux.api.projectile.CarrierRegistry;
import dev.peltaria.glyph.NativeFocusGlyph;
import dev.peltaria.platform.NativeFocusPlatform;

import java.util.Map;

import net.minecraft.resources.ResourceLocation;

/** Pure JSON resources for dynamically discovered native glyphs. */
public final class NativeFocusResources {
    private NativeFocusResources() {}

    public static String model(ResourceLocation id) {
        // Example: goety_nouveau:item/glyph_native/mod/fire_focus loses its five-character "item/"
        // prefix and becomes goety_nouveau:glyph_native/mod/fire_focus; any other id, or an
        // unknown glyph, yields null.
        if (!id.getNamespace().equals("goety_nouveau") || !id.getPath().startsWith("item/glyph_native/")) return null;
        var glyph = NativeFocusIndex.glyph(CarrierRegistry.id("goety_nouveau:" + id.getPath().substring(5)));
        return glyph == null ? null : "{\"parent\":\"" + glyph.focusId().getNamespace() + ":item/"
                + glyph.focusId().getPath() + "\"}";
    }

    public static void recipes(Map<ResourceLocation, JsonElement> recipes) {
        for (var glyph : NativeFocusIndex.all()) {
            var json = new JsonObject();
            json.addProperty("type", "ars_nouveau:glyph");
            json.addProperty("exp", 27);
            NativeFocusPlatform.recipe(json, glyph.focusId(), glyph.getRegistryName());
            // Keeps any recipe already present under the glyph's name.
            recipes.putIfAbsent(glyph.getRegistryName(), json);
        }
    }
}
