/*
 * Runs Goety's movement input handler on a local player while the client holds chant state, and
 * checks that input is cut to a fifth and sprinting stops. The state comes either from a real
 * chant cast on the server or from a ChantStatePayload sent directly. The second test shows that
 * riding or using an item leaves movement at full speed, that this mod's movementRestrictions
 * setting lifts the slowdown, and that Goety's fullStopCast setting zeroes all input and jumping.
 * Config files are written and reloaded, then removed and reloaded in a finally block.
 */
package dev.peltaria.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Polarice3.Goety.client.events.ClientEvents;
import com.Polarice3.Goety.config.SpellConfig;

import dev.peltaria.Host;
import dev.peltaria.PeltaRia;
import dev.peltaria.api.FocusSpells;
import dev.peltaria.network.ChantStatePayload;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.Input;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.fml.ModList;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.client.event.MovementInputUpdateEvent;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.Test;

/** While a chant runs, the local player's movement input is slowed and sprinting stops. */
class ChantMovementTest {
    private static final String CLOUD = "goety_nouveau:glyph_berserk_cloud";

    @Test
    void chantingSlowsTheLocalPlayerUntilTheCastIsReleased() {
        ServerLevel level = Host.world();
        ServerPlayer caster = caster(level);
        LocalPlayer player = client();
        assertTrue(Host.cast(caster, "ars_nouveau:glyph_self", CLOUD));
        player.setSprinting(true);
        Input input = move(player);
        // Input of 1 forward and -1 strafe comes out as 0.2 and -0.2, a factor of 0.2 on each.
        assertEquals(0.2F, input.forwardImpulse, 1e-6F);
        assertEquals(-0.2F, input.leftImpulse, 1e-6F);
        assertFalse(player.isSprinting());
        // Ticks for the glyph's default cast duration, after which the chant is over and input is
        // no longer slowed.
        Host.tick(level, FocusSpells.read(ResourceLocation.parse(CLOUD)).orElseThrow().defaultCastDuration());
        assertEquals(1F, move(player).forwardImpulse);
    }

    @Test
    void ridingUsingAnItemAndTheConfigLiftTheSlowdownWhileFullStopHaltsAll() throws Exception {
        ServerPlayer caster = caster(Host.world());
        LocalPlayer player = client();
        PacketDistributor.sendToPlayer(caster, new ChantStatePayload(UUID.randomUUID(), 40, 30));
        // Riding an entity, here the server caster itself, lifts the slowdown.
        player.vehicle = caster;
        assertEquals(1F, move(player).forwardImpulse);
        player.vehicle = null;
        player.setItemInHand(InteractionHand.MAIN_HAND,
            new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse("goety:frost_nova_focus"))));
        player.startUsingItem(InteractionHand.MAIN_HAND);
        player.setSprinting(true);
        // Using an item keeps full speed, but sprinting is still stopped.
        assertEquals(1F, move(player).forwardImpulse);
        assertFalse(player.isSprinting());
        player.stopUsingItem();
        // This mod's server config file in Host's config folder; the temp file below holds Goety's
        // spell settings.
        Path file = Host.CONFIG.resolve("goety_nouveau-server.toml");
        Path goety = Files.createTempFile("goety-spells", ".toml");
        try {
            Files.writeString(file, "[chanting]\nmovementRestrictions = false\n");
            reload(file);
            assertEquals(1F, move(player).forwardImpulse);
            // Removing the file and reloading restores the mod setting, so the next step tests
            // Goety's option alone.
            Files.delete(file);
            reload(file);
            Files.writeString(goety, "fullStopCast = true\n");
            SpellConfig.SPEC.load(goety);
            Input input = move(player);
            // fullStopCast halts forward, strafe and jump input completely.
            assertEquals(0F, input.forwardImpulse);
            assertEquals(0F, input.leftImpulse);
            assertFalse(input.jumping);
        } finally {
            Files.deleteIfExists(file);
            reload(file);
            Files.delete(goety);
            SpellConfig.SPEC.load(goety);
        }
    }

    /** Posts one input update, walking forward, strafing and jumping, through Goety's handler. */
    private static Input move(LocalPlayer player) {
        // A fresh Input on each call, so one call's result never feeds the next.
        Input input = new Input();
        input.forwardImpulse = 1F;
        input.leftImpulse = -1F;
        input.jumping = true;
        ClientEvents.updateInputEvent(new MovementInputUpdateEvent(player, input));
        return input;
    }

    private static ServerPlayer caster(ServerLevel level) {
        ServerPlayer caster = Host.caster(level, 1000);
        caster.setUUID(UUID.randomUUID());
        return caster;
    }

    private static LocalPlayer client() {
        Minecraft client = Minecraft.getInstance();
        client.level = new ClientLevel(Level.OVERWORLD, 1L);
        client.player = new LocalPlayer(client.level);
        return client.player;
    }

    /**
     * Reloads, from the given path, the spec of every config of this mod whose file name matches
     * that file.
     */
    private static void reload(Path file) {
        ModList.get().getModContainerById(PeltaRia.MOD_ID).orElseThrow().configs.stream()
            .filter(config -> config.fileName().equals(file.getFileName().toString()))
            .map(ModConfig::spec).forEach(spec -> spec.load(file));
    }
}
