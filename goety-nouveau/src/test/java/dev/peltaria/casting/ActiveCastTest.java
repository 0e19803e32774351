/*
 * Casts with a Goety focus glyph while a client level and player exist, and follows the chant that
 * delays the spell. During the chant ChantHudState reports chanting and progress and the focus
 * cooldown stays at zero; on release the effect lands, the HUD clears and the cooldown starts at
 * the focus spell's own value. A second test checks chant lengths for several focuses, including
 * with a staff in hand, and that writing a server config with chanting disabled makes the effect
 * land at once.
 */
package dev.peltaria.casting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Polarice3.Goety.common.effects.GoetyEffects;

import dev.peltaria.Host;
import dev.peltaria.PeltaRia;
import dev.peltaria.api.FocusSpells;
import dev.peltaria.client.ChantHudState;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.fml.ModList;
import net.neoforged.fml.config.ModConfig;

import org.junit.jupiter.api.Test;

/** Casts holding a Goety focus chant first, report progress to the HUD, then release. */
class ActiveCastTest {
    private static final String SELF = "ars_nouveau:glyph_self";
    private static final String CLOUD = "goety_nouveau:glyph_berserk_cloud";

    @Test
    void chantDelaysTheCastAndShowsOnTheHudUntilItIsReleased() {
        ServerLevel level = Host.world();
        ServerPlayer caster = caster(level);
        client();
        Item glyph = item(CLOUD);
        // The chant length comes from the focus spell for this glyph, so the test follows whatever
        // duration that spell defines.
        int chant = FocusSpells.read(ResourceLocation.parse(CLOUD)).orElseThrow().defaultCastDuration();
        assertTrue(Host.cast(caster, SELF, CLOUD));
        assertTrue(ChantHudState.chanting());
        // One tick short of the chant, the spell must not have fired, the HUD shows some progress,
        // and no cooldown has started.
        Host.tick(level, chant - 1);
        assertFalse(caster.hasEffect(GoetyEffects.BUFF));
        assertTrue(ChantHudState.progress() > 0F);
        assertEquals(0, GoetyFocusCooldowns.remaining(caster, glyph));
        // This last tick completes the chant and releases the spell.
        Host.tick(level, 1);
        assertTrue(caster.hasEffect(GoetyEffects.BUFF));
        assertFalse(ChantHudState.chanting());
        // On release the provider starts the focus cooldown.
        assertEquals(FocusSpells.read(ResourceLocation.parse(CLOUD)).orElseThrow().spellCooldown(caster),
            GoetyFocusCooldowns.remaining(caster, glyph));
    }

    @Test
    void preparationFollowsTheFocusRulesAndSwitchesOffByConfig() throws Exception {
        ServerLevel level = Host.world();
        ServerPlayer caster = caster(level);
        // Prisma beam starts its cooldown at once, with no chant.
        assertReleasedAfter(level, caster, 0, "goety_nouveau:glyph_prisma_beam", "goety:prisma_beam_focus");
        // Void shock holds for 10 ticks before its stellar focus cooldown starts.
        assertReleasedAfter(level, caster, 10, "goety_nouveau:glyph_void_shock", "goety:stellar_focus");
        // The geomancy staff replaces the dark wand for the scatter cast, and scatter is expected
        // to release without a chant.
        caster.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(item("goety:geomancy_staff")));
        assertReleasedAfter(level, caster, 0, "goety_nouveau:glyph_scatter", "goety:scatter_focus");
        // The server config file lives in the folder Host loaded the mod with, so writing it there
        // and reloading changes the running settings.
        Path file = Host.CONFIG.resolve("goety_nouveau-server.toml");
        Files.writeString(file, "[chanting]\nenabled = false\n");
        try {
            reload(file);
            assertTrue(Host.cast(caster, SELF, CLOUD));
            assertTrue(caster.hasEffect(GoetyEffects.BUFF));
        } finally {
            Files.delete(file);
            reload(file);
        }
    }

    /** Casts the glyph and checks that its focus cooldown, started on release, begins after the chant. */
    private static void assertReleasedAfter(ServerLevel level, ServerPlayer caster, int chant, String glyph, String focus) {
        // Every check goes through the self form, so the caster is the target.
        assertTrue(Host.cast(caster, SELF, glyph));
        // With no chant the cooldown must already be running right after the cast.
        if (chant > 0) {
            Host.tick(level, chant - 1);
            assertEquals(0, GoetyFocusCooldowns.remaining(caster, item(focus)), glyph);
            Host.tick(level, 1);
        }
        assertTrue(GoetyFocusCooldowns.remaining(caster, item(focus)) > 0, glyph);
    }

    private static Item item(String id) {
        return BuiltInRegistries.ITEM.get(ResourceLocation.parse(id));
    }

    /**
     * A random UUID keeps cooldowns recorded for casters of other tests from applying to this one.
     */
    private static ServerPlayer caster(ServerLevel level) {
        ServerPlayer caster = Host.caster(level, 1000);
        caster.setUUID(UUID.randomUUID());
        return caster;
    }

    /**
     * Gives the client singleton a level and a local player before any cast; the HUD assertions
     * then read ChantHudState.
     */
    private static void client() {
        Minecraft client = Minecraft.getInstance();
        client.level = new ClientLevel(Level.OVERWORLD, 1L);
        client.player = new LocalPlayer(client.level);
    }

    /**
     * Finds the mod's configs whose file name matches the given file and loads each spec from that
     * path.
     */
    private static void reload(Path file) {
        ModList.get().getModContainerById(PeltaRia.MOD_ID).orElseThrow().configs.stream()
            .filter(config -> config.fileName().equals(file.getFileName().toString()))
            .map(ModConfig::spec).forEach(spec -> spec.load(file));
    }
}
