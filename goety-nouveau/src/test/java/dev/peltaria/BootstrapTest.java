/*
 * Boots the mod once through Host and checks the state left behind: the server config, network
 * payload, channel beam entity, brew ingredient and glyph tab registrations. It then checks the
 * glyph catalog against the spell part and item registries, the presentation keys of four glyphs,
 * and what a projectile form accepts. Last, it checks the creative tab's icon, its contents and
 * their order, and that each listed item has an entry in the English language file. Each test
 * reads only the shared mod container or static registries and catalogs.
 */
package dev.peltaria;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hollingsworth.arsnouveau.api.registry.GlyphRegistry;
import com.hollingsworth.arsnouveau.api.spell.AbstractSpellPart;

import dev.arsconflux.api.glyph.GlyphPresentation;
import dev.peltaria.api.BoltFocus;
import dev.peltaria.api.EffectFocus;
import dev.peltaria.glyph.NativeFocusGlyph;
import dev.peltaria.network.ChantStatePayload;
import dev.peltaria.platform.GoetyConfig;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** What mod construction and common setup leave behind. */
class BootstrapTest {
    /**
     * Set once in boot and read by the first test only.
     */
    private static ModContainer mod;

    @BeforeAll
    static void boot() {
        // Host's class init boots the mod before any catalog class is touched here.
        assertTrue(Files.isDirectory(Host.CONFIG));
        // orElseThrow fails the whole class during setup if no container is registered under the
        // mod id.
        mod = ModList.get().getModContainerById(PeltaRia.MOD_ID).orElseThrow();
    }

    private static ResourceLocation id(String id) {
        return ResourceLocation.parse(id);
    }

    @Test
    void constructionRegistersConfigPayloadEntitiesIngredientAndTab() {
        // The server config must be registered under this file name and carry GoetyConfig.SPEC
        // itself.
        assertTrue(mod.configs.contains(new ModConfig(ModConfig.Type.SERVER, GoetyConfig.SPEC, "goety_nouveau-server.toml")));
        // Once the spec is loaded, GoetyConfig.read returns configured values instead of defaults.
        assertTrue(GoetyConfig.SPEC.isLoaded());
        assertTrue(PayloadRegistrar.TO_CLIENT.containsKey(ChantStatePayload.TYPE));
        assertTrue(BuiltInRegistries.ENTITY_TYPE.containsKey(id("goety_nouveau:channel_beam")));
        assertTrue(NeoForgeRegistries.INGREDIENT_TYPES.containsKey(id("goety_nouveau:brew_effect")));
        assertTrue(BuiltInRegistries.CREATIVE_MODE_TAB.containsKey(id("goety_nouveau:glyphs")));
    }

    @Test
    void catalogRegistersOneGlyphPerFocusPlusAugmentsAndCharm() {
        // NativeFocusGlyph entries are left out, so the count below covers only the fixed catalog
        // parts.
        List<AbstractSpellPart> own = GlyphCatalog.ALL.stream().filter(p -> !(p instanceof NativeFocusGlyph)).toList();
        // Temblor Clap is unsupported; Burning and the three Goety augments; Activate Charm (goety_charms loaded).
        assertEquals(EffectFocus.values().length - 1 + BoltFocus.values().length + 4 + 1, own.size());
        for (AbstractSpellPart part : own) {
            // assertSame requires the registry to hold this exact instance, and the item registry
            // the part's own glyph item.
            assertSame(part, GlyphRegistry.getSpellpartMap().get(part.getRegistryName()));
            assertSame(part.getGlyph(), BuiltInRegistries.ITEM.get(part.getRegistryName()));
        }
        assertNotNull(Host.part("goety_nouveau:glyph_breeze"));
        assertNull(Host.part("goety_nouveau:glyph_temblor_clap"));
        assertNotNull(Host.part("goety_nouveau:glyph_activate_charm"));
        // Presentation keys run from "3" for Ill Bomb down to "0" for Frost Nova, in this order.
        assertEquals(List.of("3", "2", "1", "0"), List.of(GlyphCatalog.ILL_BOMB, GlyphCatalog.FIREBALL,
            GlyphCatalog.HYSTERIA, GlyphCatalog.FROST_NOVA).stream().map(GlyphPresentation::key).toList());
    }

    @Test
    void projectileCarrierAcceptsEveryBoltGlyphWithBurningAndDuration() {
        ServerPlayer caster = Host.caster(Host.world(), 0);
        for (BoltFocus focus : BoltFocus.values()) {
            String bolt = GlyphCatalog.projectile(focus).getRegistryName().toString();
            // An empty list means the recipe is valid; the bolt id labels any failing focus.
            assertEquals(List.of(), Host.resolver(caster, "ars_nouveau:glyph_projectile", bolt,
                "ars_nouveau:glyph_extend_time", "ars_nouveau:glyph_duration_down").validate(), bolt);
        }
        assertEquals(List.of(), Host.resolver(caster, "ars_nouveau:glyph_projectile", "goety_nouveau:glyph_fireball",
            "goety_nouveau:glyph_burning").validate());
        // Forms without a carrier profile do not take bolt glyphs.
        assertEquals(1, Host.resolver(caster, "ars_nouveau:glyph_touch", "goety_nouveau:glyph_fireball").validate().size());
    }

    @Test
    void creativeTabShowsSoulBoltAndListsTheCatalog() {
        CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.get(id("goety_nouveau:glyphs"));
        assertEquals("itemGroup.goety_nouveau", tab.getDisplayName().getString());
        assertSame(GlyphCatalog.SOUL_BOLT.getGlyph(), tab.getIconItem().getItem());
        // The tab must list every catalog glyph, native focus glyphs included, in catalog order.
        assertEquals(GlyphCatalog.ALL.stream().map(AbstractSpellPart::getGlyph).toList(),
            tab.getDisplayItems().stream().map(ItemStack::getItem).toList());
        // Every listed glyph is shown by its name, not its key.
        JsonObject lang = JsonParser.parseReader(new InputStreamReader(PeltaRia.class.getResourceAsStream(
            "/assets/goety_nouveau/lang/en_us.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        // A description id that has no key in en_us.json fails, and the failure message names that
        // id.
        tab.getDisplayItems().forEach(stack -> assertTrue(lang.has(stack.getItem().getDescriptionId()),
            stack.getItem().getDescriptionId()));
    }
}
