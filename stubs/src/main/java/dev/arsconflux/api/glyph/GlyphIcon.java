// Replacement for Ars Conflux's GlyphIcon: only what the mod uses.
package dev.arsconflux.api.glyph;

import net.minecraft.world.item.ItemStack;

/** What a glyph is drawn as: an item. */
public record GlyphIcon(ItemStack stack) {
    public static GlyphIcon item(ItemStack stack) {
        return new GlyphIcon(stack);
    }
}
