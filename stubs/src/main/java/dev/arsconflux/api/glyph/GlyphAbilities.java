// Replacement for Ars Conflux's GlyphAbilities: only what the mod uses.
package dev.arsconflux.api.glyph;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

/** The ability tags declared for each glyph id. */
public final class GlyphAbilities {
    private static final Map<ResourceLocation, Set<ResourceLocation>> TAGS = new HashMap<>();

    private GlyphAbilities() {}

    public static void declare(ResourceLocation glyph, Set<ResourceLocation> tags) {
        TAGS.put(glyph, Set.copyOf(tags));
    }

    public static Set<ResourceLocation> tags(ResourceLocation glyph) {
        return TAGS.getOrDefault(glyph, Set.of());
    }
}
