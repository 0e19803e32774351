// Stand-in for Ars Nouveau's ItemsRegistry: only what the mod uses.
package com.hollingsworth.arsnouveau.setup.registry;

import com.hollingsworth.arsnouveau.api.registry.GlyphRegistry;
import com.hollingsworth.arsnouveau.common.items.Glyph;

import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/** Registers Ars items; the host calls onItemRegistry once, after mods have registered their glyphs. */
public final class ItemsRegistry {
    private ItemsRegistry() {}

    public static void onItemRegistry() {
        Map<ResourceLocation, Supplier<Glyph>> glyphs = GlyphRegistry.getGlyphItemMap();
        // A copy, since registering an item may let another mod add glyphs to the live map.
        for (Map.Entry<ResourceLocation, Supplier<Glyph>> entry : List.copyOf(glyphs.entrySet()))
            Registry.register(BuiltInRegistries.ITEM, entry.getKey(), entry.getValue().get());
    }
}
