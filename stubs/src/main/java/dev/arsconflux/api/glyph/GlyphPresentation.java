// Replacement for Ars Conflux's GlyphPresentation: only what the mod uses.
package dev.arsconflux.api.glyph;

import com.hollingsworth.arsnouveau.api.spell.AbstractSpellPart;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

/** Presentation-key functions, one per glyph namespace, choosing how a glyph is shown. */
public final class GlyphPresentation {
    private static final Map<String, Function<AbstractSpellPart, String>> KEYS = new HashMap<>();

    private GlyphPresentation() {}

    public static void register(String namespace, Function<AbstractSpellPart, String> key) {
        KEYS.put(namespace, key);
    }

    /** The part's presentation key, or null when its namespace registered none. */
    public static String key(AbstractSpellPart part) {
        Function<AbstractSpellPart, String> key = KEYS.get(part.getRegistryName().getNamespace());
        return key == null ? null : key.apply(part);
    }
}
