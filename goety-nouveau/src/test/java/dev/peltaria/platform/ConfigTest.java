/*
 * Checks that reloading the mod's server config from a file changes how it casts. The file sets
 * the resource source to ARS_MANA and gives hysteria 7 preparation ticks. A frost-nova cast then
 * spends Ars mana from the caster's persistent data and leaves souls alone. The finally block
 * deletes the file and reloads, so later tests see the defaults again: 30 ticks for hysteria, and
 * the given fallback for an unknown ability.
 */
package dev.peltaria.platform;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Polarice3.Goety.utils.SEHelper;

import dev.arsconflux.api.resource.ArsManaAccount;
import dev.peltaria.Host;
import dev.peltaria.PeltaRia;
import dev.peltaria.api.FocusSpells;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.monster.Zombie;
import net.neoforged.fml.ModList;
import net.neoforged.fml.config.ModConfig;

import org.junit.jupiter.api.Test;

/** The server config file, reloaded as the host does, changes how the mod casts. */
class ConfigTest {
    private static final ResourceLocation HYSTERIA = ResourceLocation.parse("goety_nouveau:glyph_hysteria");

    @Test
    void serverFileSwitchesToArsManaAndSetsAbilityTimingsUntilRemoved() throws IOException {
        // The file name must equal the config's own fileName, or reload() matches no config and
        // loads nothing.
        Path file = Host.CONFIG.resolve("goety_nouveau-server.toml");
        Files.writeString(file, "[resources]\nsource = \"ARS_MANA\"\n[abilities.hysteria]\npreparationTicks = 7\n");
        try {
            reload(file);
            assertEquals(7, FocusSpells.read(HYSTERIA).orElseThrow().defaultCastDuration());
            ServerLevel level = Host.world();
            ServerPlayer caster = Host.caster(level, 100);
            // Gives the caster 100 Ars mana under the key the mana account reads, so the cast can
            // be paid without souls.
            caster.getPersistentData().putInt(ArsManaAccount.MANA, 100);
            Zombie zombie = Host.mob(level, 2);
            assertTrue(Host.cast(caster, "ars_nouveau:glyph_touch", "goety_nouveau:glyph_frost_nova"));
            assertTrue(zombie.getHealth() < zombie.getMaxHealth());
            // Souls stay at their starting 100 because the cast was paid from mana, as the next
            // line confirms.
            assertEquals(100, SEHelper.getSESouls(caster));
            assertTrue(caster.getPersistentData().getInt(ArsManaAccount.MANA) < 100);
        } finally {
            // Deleting before reloading makes the reload run with no file, which the checks after
            // the try show resets every value.
            Files.delete(file);
            reload(file);
        }
        // Without the file every value is back to its default.
        assertEquals(30, FocusSpells.read(HYSTERIA).orElseThrow().defaultCastDuration());
        // An ability with no entry returns the fallback passed in, 9 here.
        assertEquals(9, GoetyConfig.abilityPreparation("no_such_ability", 9));
    }

    /** Loads the recorded server config from the file, as the host does for a world. */
    private static void reload(Path file) {
        // Loads the spec of every config of this mod whose fileName equals the file's name,
        // straight from that path.
        ModList.get().getModContainerById(PeltaRia.MOD_ID).orElseThrow().configs.stream()
            .filter(config -> config.fileName().equals(file.getFileName().toString()))
            .map(ModConfig::spec).forEach(spec -> spec.load(file));
    }
}
