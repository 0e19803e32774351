/*
 * Registers an addon focus whose spell is StormSpell and checks that this mod turns it into a
 * native self-cast glyph. registerAddonFoci runs once: it registers the self-test fixture on this
 * mod's event bus, adds storm_focus under the peltaria_addon namespace, and posts an item
 * RegisterEvent so both exist before any test reads the registries. Glyph ids follow the focus id,
 * so peltaria_addon:storm_focus becomes goety_nouveau:glyph_native/peltaria_addon/storm_focus.
 * StormSpell records into the shared RESULTS list, which each casting test clears first.
 */
package dev.peltaria.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Polarice3.Goety.api.items.magic.IFocus;
import com.Polarice3.Goety.api.magic.ISpell;
import com.Polarice3.Goety.api.magic.SpellType;
import com.Polarice3.Goety.common.magic.Spell;
import com.Polarice3.Goety.common.magic.SpellStat;
import com.Polarice3.Goety.utils.SEHelper;
import com.Polarice3.Goety.utils.WandUtil;
import com.hollingsworth.arsnouveau.api.registry.GlyphRegistry;
import com.hollingsworth.arsnouveau.api.spell.SpellSchools;

import dev.arsconflux.api.glyph.GlyphVisuals;
import dev.peltaria.ArsSchoolAssignments;
import dev.peltaria.GlyphCatalog;
import dev.peltaria.Host;
import dev.peltaria.NativeFocusFixture;
import dev.peltaria.PeltaRia;
import dev.peltaria.glyph.NativeFocusGlyph;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.RegisterEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Addon foci registered on the mod bus get native self-cast glyphs that cast their spell. */
class NativeFocusTest {
    private static final String STORM = "goety_nouveau:glyph_native/peltaria_addon/storm_focus";
    /** The focus each result of the addon spell found in the caster's wand. */
    private static final List<Item> RESULTS = new ArrayList<>();
    /**
     * This mod's container, read for its event bus and its config list.
     */
    private static ModContainer mod;
    private static Item stormFocus;

    /** An addon's focus spell: a storm spell that takes 10 ticks to cast and costs 6 souls. */
    private static final class StormSpell extends Spell {
        private StormSpell() {
            super(SpellType.STORM, 6, 10, 40, new SpellStat(0, 1, 16, 1.0D, 0, 1.0F));
        }

        @Override
        public void SpellResult(ServerLevel level, LivingEntity caster, ItemStack staff, SpellStat stats) {
            // Records which focus the caster's wand held while the spell ran, showing the glyph
            // cast from a wand holding the storm focus.
            RESULTS.add(WandUtil.findFocus(caster).getItem());
        }
    }

    private static final class StormFocus extends Item implements IFocus {
        private static final ISpell SPELL = new StormSpell();

        private StormFocus() {
            super(new Item.Properties());
        }

        @Override
        public ISpell getSpell() {
            return SPELL;
        }
    }

    @BeforeAll
    static void registerAddonFoci() {
        Host.world();
        mod = ModList.get().getModContainerById(PeltaRia.MOD_ID).orElseThrow();
        IEventBus bus = mod.getEventBus();
        // What PeltaRia does when peltaria.native_self_test is set, then the host's item registration.
        NativeFocusFixture.register(bus);
        DeferredRegister<Item> addon = DeferredRegister.create(Registries.ITEM, "peltaria_addon");
        addon.register("storm_focus", StormFocus::new);
        addon.register(bus);
        // Posting the event makes the deferred register add storm_focus, so the lookup below finds
        // it.
        bus.post(new RegisterEvent(Registries.ITEM));
        stormFocus = BuiltInRegistries.ITEM.get(ResourceLocation.parse("peltaria_addon:storm_focus"));
    }

    @Test
    void selfTestFixtureFocusGetsARegisteredNativeGlyph() {
        // The fixture's soul_bolt_focus maps to the glyph path
        // glyph_native/peltaria_fixture/soul_bolt_focus.
        NativeFocusGlyph glyph = NativeFocusIndex.glyph(ResourceLocation.parse("goety_nouveau:glyph_native/peltaria_fixture/soul_bolt_focus"));
        assertNotNull(glyph);
        assertSame(glyph, GlyphRegistry.getSpellpartMap().get(glyph.getRegistryName()));
        assertSame(glyph.getGlyph(), BuiltInRegistries.ITEM.get(glyph.getRegistryName()));
        assertTrue(GlyphCatalog.ALL.contains(glyph));
        // Each native glyph gets its own config file named from the same path under goety_nouveau.
        assertTrue(mod.configs.stream().anyMatch(c -> c.fileName().equals("goety_nouveau/glyph_native/peltaria_fixture/soul_bolt_focus.toml")));
        // The glyph's icon is the focus item it was made from.
        assertSame(glyph.source().getItem(), GlyphVisuals.icon(glyph).stack().getItem());
    }

    @Test
    void selfCastRunsTheAddonSpellFromAWandHoldingItsFocus() {
        RESULTS.clear();
        ServerLevel level = Host.world();
        ServerPlayer caster = Host.caster(level, 100);
        assertTrue(Host.cast(caster, "ars_nouveau:glyph_self", STORM));
        // Twenty ticks cover the spell's 10-tick cast.
        Host.tick(level, 20);
        assertEquals(List.of(stormFocus), RESULTS);
        // The cast puts the storm focus itself on cooldown.
        assertTrue(SEHelper.isOnCooldown(caster, new ItemStack(stormFocus)));
        // Common setup files native glyphs under the school of their Goety spell type.
        ArsSchoolAssignments.configureNativeDefaults();
        // The STORM spell type is filed under elemental air.
        assertEquals(List.of(SpellSchools.ELEMENTAL_AIR), Host.part(STORM).spellSchools);
    }

    @Test
    void otherTargetsAndDisabledFociCastNothing() throws IOException {
        RESULTS.clear();
        ServerLevel level = Host.world();
        ServerPlayer caster = Host.caster(level, 100);
        Host.mob(level, 2);
        // A touch cast at the mob; this native self glyph casts nothing on another target.
        Host.cast(caster, "ars_nouveau:glyph_touch", STORM);
        Path file = Host.CONFIG.resolve("goety_nouveau-server.toml");
        // Disables the storm focus in this mod's server config, so the self cast that follows does
        // nothing either.
        Files.writeString(file, "[native_self]\ndisabledFocuses = [\"peltaria_addon:storm_focus\"]\n");
        try {
            reload(file);
            Host.cast(caster, "ars_nouveau:glyph_self", STORM);
            Host.tick(level, 20);
        } finally {
            Files.delete(file);
            reload(file);
        }
        // Neither cast reached the spell.
        assertEquals(List.of(), RESULTS);
    }

    /**
     * Reloads, from the given path, each of this mod's configs whose file name matches.
     */
    private static void reload(Path file) {
        mod.configs.stream().filter(config -> config.fileName().equals(file.getFileName().toString()))
            .map(ModConfig::spec).forEach(spec -> spec.load(file));
    }
}
