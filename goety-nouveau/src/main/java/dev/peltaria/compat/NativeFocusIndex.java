/*
 * Builds and tracks one native glyph for each qualifying addon focus item as items are registered,
 * keyed by the focus item's id in insertion order. registered filters the item and checks that its
 * spell can be read. It then configures the glyph and publishes it to Ars Nouveau's spell-part and
 * glyph-item maps, the local map and the shared catalog, and hands it to the platform for item
 * setup. Lookups and the Ars item-registration filter read the same map under the class lock.
 */
package dev.peltaria.compat;

import com.Polarice3.Goety.api.items.magic.IFocus;
import com.hollingsworth.arsnouveau.api.registry.GlyphRegistry;
import com.hollingsworth.arsnouveau.common.items.Glyph;

import dev.arsconflux.api.projectile.CarrierRegistry;
import dev.peltaria.GlyphCatalog;
import dev.peltaria.glyph.NativeFocusGlyph;
import dev.peltaria.platform.NativeFocusPlatform;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

import org.slf4j.LoggerFactory;

/** Registry of native glyphs created for addon focus items. */
public final class NativeFocusIndex {
    /**
     * Keyed by the focus item id, not by the glyph's registry name.
     */
    private static final Map<ResourceLocation, NativeFocusGlyph> GLYPHS = new LinkedHashMap<>();

    private NativeFocusIndex() {}

    public static synchronized void registered(ResourceLocation id, Object item) {
        // Returns early when the platform is not ready, when the item is not both an Item and an
        // IFocus, when its namespace is one of the four listed, or when a glyph already exists for
        // this id, so repeated calls for one id add nothing.
        if (!NativeFocusPlatform.ready() || !(item instanceof Item source)
                || !(item instanceof IFocus focus)
                || Set.of("goety", "goety_nouveau", "minecraft", "ars_nouveau").contains(id.getNamespace())
                || GLYPHS.containsKey(id)) return;
        try {
            // A focus whose spell reads as null gets no glyph, and one that throws while being
            // read is logged and skipped so registration carries on.
            if (focus.getSpell() == null) return;
        } catch (RuntimeException error) {
            LoggerFactory.getLogger(NativeFocusIndex.class).warn("Cannot read addon focus {}; skipping native glyph", id,
                    error);
            return;
        }
        var glyph = new NativeFocusGlyph(id, source);
        // Configuration runs before the glyph is put into any map.
        NativeFocusPlatform.config(glyph);
        GlyphRegistry.getSpellpartMap().put(glyph.getRegistryName(), glyph);
        GlyphRegistry.getGlyphItemMap().put(glyph.getRegistryName(), glyph::getGlyph);
        GLYPHS.put(id, glyph);
        GlyphCatalog.ALL.add(glyph);
        NativeFocusPlatform.item(glyph);
    }

    /**
     * The glyph items Ars should still register: native glyph items that registered already put
     * their own item in place, so Ars must not register them a second time.
     */
    public static synchronized Map<ResourceLocation, Supplier<Glyph>> itemsForArsRegistration(
            Map<ResourceLocation, Supplier<Glyph>> original) {
        // Edits a copy, so the caller's map stays unchanged and entries from other glyphs pass
        // through.
        Map<ResourceLocation, Supplier<Glyph>> items = new LinkedHashMap<>(original);
        GLYPHS.values().stream().filter(NativeFocusPlatform::itemRegistered)
                .forEach(glyph -> items.remove(glyph.getRegistryName()));
        return items;
    }

    public static ResourceLocation id(ResourceLocation focus) {
        // For example, focus mod:fire_focus maps to goety_nouveau:glyph_native/mod/fire_focus.
        return CarrierRegistry.id("goety_nouveau:glyph_native/" + focus.getNamespace() + "/" + focus.getPath());
    }

    public static synchronized List<NativeFocusGlyph> all() { return List.copyOf(GLYPHS.values()); }

    public static NativeFocusGlyph glyph(ResourceLocation id) {
        // Linear search by glyph registry name over a snapshot; returns null when nothing matches.
        return all().stream().filter(glyph -> glyph.getRegistryName().equals(id)).findFirst().orElse(null);
    }
}
