/*
 * Tests the chant bar that ChantHudState feeds into Goety's Soul Energy HUD. A chant cast on the
 * server, or a ChantStatePayload sent straight to the player, updates the client state. hud
 * renders SoulEnergyGui into an 854 by 480 GuiGraphics and returns the recorded blits. client
 * replaces the client level and local player and must run before payloads or HUD draws that need
 * them. The tests check the fill's exact geometry, Goety's show setting, hiding while a Goety wand
 * is in use, and clearing on death, world change or a channel update of zero.
 */
package dev.peltaria.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Polarice3.Goety.client.gui.overlay.SoulEnergyGui;
import com.Polarice3.Goety.common.items.ModItems;
import com.Polarice3.Goety.config.MainConfig;
import com.Polarice3.Goety.utils.SEHelper;

import dev.peltaria.Host;
import dev.peltaria.network.ChantStatePayload;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.Test;

/** The server's chant state reaches ChantHudState and is drawn into Goety's Soul Energy HUD. */
class ChantHudTest {
    /**
     * Goety's soul energy sheet, from which both the frame and the fill are cut.
     */
    private static final ResourceLocation TEXTURE = ResourceLocation.parse("goety:textures/gui/soul_energy.png");

    @Test
    void chantProgressFromTheServerIsDrawnAboveGoetysSoulBar() {
        ServerLevel level = Host.world();
        ServerPlayer caster = caster(level);
        // Turns on Goety's own soul bar, so Goety draws the frame and the mod only the fill.
        SEHelper.setSEActive(client(), true);
        assertTrue(Host.cast(caster, "ars_nouveau:glyph_self", "goety_nouveau:glyph_berserk_cloud"));
        Host.tick(level, 10); // past the first progress update
        List<GuiGraphics.Blit> blits = hud();
        // Goety draws its own frame; the mod adds only the fill, 9 px above it.
        assertEquals(2, blits.size());
        GuiGraphics.Blit fill = blits.get(1);
        // The fill width scales the 117-pixel bar by progress; at 0.5 it would be 58 after
        // truncation.
        int width = (int) (117F * ChantHudState.progress());
        assertTrue(width > 0 && width < 117);
        // x is the screen centre 427 plus Goety's horizontal offset plus 9; y is 480 plus the
        // vertical offset less 9; the fill is cut from (9, 27), is 9 high, and comes from a 128 by
        // 90 sheet.
        assertEquals(new GuiGraphics.Blit(TEXTURE, 854 / 2 + MainConfig.SoulGuiHorizontal.get() + 9,
            480 + MainConfig.SoulGuiVertical.get() - 9, 9F, 27F, width, 9, 128, 90), fill);
    }

    @Test
    void barFollowsGoetysSettingsAndHidesWhileGoetyCasts() throws Exception {
        ServerPlayer caster = caster(Host.world());
        LocalPlayer player = client();
        // Sets the chant state directly by payload, without a cast; Goety's bar was never
        // activated for this fresh client.
        PacketDistributor.sendToPlayer(caster, new ChantStatePayload(UUID.randomUUID(), 40, 30));
        // With Goety's bar hidden the mod draws the frame itself, then the fill.
        assertEquals(2, hud().size());
        // The first blit is the full 128-pixel-wide frame drawn by the mod.
        assertEquals(128, hud().get(0).width());
        Path file = Files.createTempFile("goety-client", ".toml");
        try {
            Files.writeString(file, "soulGuiShow = false\n");
            // With soulGuiShow false the bar is not drawn at all; the finally block deletes the
            // file and loads the spec again without it.
            MainConfig.SPEC.load(file);
            assertTrue(hud().isEmpty());
        } finally {
            Files.delete(file);
            MainConfig.SPEC.load(file);
        }
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.DARK_WAND.get()));
        // Using a Goety dark wand hides the chant bar even though the chant state is still set.
        player.startUsingItem(InteractionHand.MAIN_HAND);
        assertTrue(hud().isEmpty());
    }

    @Test
    void stateIsDroppedOnDeathOrWorldChangeAndChannelsEndAtZero() {
        ServerPlayer caster = caster(Host.world());
        UUID token = UUID.randomUUID();
        client();
        PacketDistributor.sendToPlayer(caster, new ChantStatePayload(token, 40, 30));
        // Death drops the chant state at once.
        Minecraft.getInstance().player.setHealth(0F);
        assertFalse(ChantHudState.chanting());
        // A fresh client, as after a respawn, before the state is sent again.
        client();
        PacketDistributor.sendToPlayer(caster, new ChantStatePayload(token, 40, 30));
        // The extra true marks the update as a channel, so chanting and channeling both hold.
        PacketDistributor.sendToPlayer(caster, new ChantStatePayload(token, 40, 30, true));
        assertTrue(ChantHudState.chanting() && ChantHudState.channeling());
        // Swapping the client level counts as a world change and clears both flags.
        Minecraft.getInstance().level = new ClientLevel(Level.OVERWORLD, 2L);
        assertFalse(ChantHudState.chanting() || ChantHudState.channeling());
        client();
        PacketDistributor.sendToPlayer(caster, new ChantStatePayload(token, 40, 30, true));
        assertTrue(ChantHudState.channeling());
        // A third value of zero ends the channel.
        PacketDistributor.sendToPlayer(caster, new ChantStatePayload(token, 40, 0, true));
        assertFalse(ChantHudState.channeling());
    }

    private static List<GuiGraphics.Blit> hud() {
        GuiGraphics graphics = new GuiGraphics(854, 480);
        // The partial-tick function always returns 1.
        SoulEnergyGui.drawHUD(graphics, partial -> 1F);
        return graphics.blits;
    }

    private static ServerPlayer caster(ServerLevel level) {
        ServerPlayer caster = Host.caster(level, 1000);
        caster.setUUID(UUID.randomUUID());
        return caster;
    }

    /** A fresh client world and local player, as on joining a world. */
    private static LocalPlayer client() {
        Minecraft client = Minecraft.getInstance();
        client.level = new ClientLevel(Level.OVERWORLD, 1L);
        client.player = new LocalPlayer(client.level);
        return client.player;
    }
}
