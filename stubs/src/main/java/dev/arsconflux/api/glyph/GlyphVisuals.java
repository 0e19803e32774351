// Replacement for Ars Conflux's GlyphVisuals: only what the mod uses.
package dev.arsconflux.api.glyph;

import com.hollingsworth.arsnouveau.api.spell.AbstractSpellPart;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

/** Icon resolvers, one per glyph namespace. */
public final class GlyphVisuals {
    private static final Map<String, Function<AbstractSpellPart, GlyphIcon>> ICONS = new HashMap<>();

    private GlyphVisuals() {}

    public static void register(String namespace, Function<AbstractSpellPart, GlyphIcon> icon) {
        ICONS.put(namespace, icon);
    }

    /** The part's own icon, or null when its namespace has none for it. */
    public static GlyphIcon icon(AbstractSpellPart part) {
        Function<AbstractSpellPart, GlyphIcon> icon = ICONS.get(part.getRegistryName().getNamespace());
        return icon == null ? null : icon.apply(part);
    }
}
