package dev.peltaria.compat;

import com.hollingsworth.arsnouveau.api.spell.AbstractSpellPart;

import dev.arsconflux.api.glyph.GlyphIcon;
import dev.peltaria.compat.charms.ActivateCharmGlyph;

import java.util.List;

import net.minecraft.world.item.ItemStack;

/**
 * Gate for the optional Goety Charms mod: only reached when it is loaded, so every charms type stays
 * behind this class and is never loaded without it.
 */
public final class GoetyCharmsCompat {
    private GoetyCharmsCompat() {
    }

    /** Adds the Activate Charm glyph to the catalog once, before the catalog registers its glyphs. */
    public static void addGlyph(List<AbstractSpellPart> all) {
        if (all.stream().noneMatch(ActivateCharmGlyph.class::isInstance)) all.add(new ActivateCharmGlyph());
    }

    /** The icon of the charms glyph, or null for a part that is not the charms glyph. */
    public static GlyphIcon icon(AbstractSpellPart part) {
        return part instanceof ActivateCharmGlyph ? GlyphIcon.item(new ItemStack(part.getGlyph())) : null;
    }
}
