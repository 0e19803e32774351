/*
 * Checks that the crafting and ender-chest glyphs open Goety's menus on the caster and spend
 * souls. It also checks that they do nothing and cost nothing when the player has no connection,
 * is a FakePlayer, or, for the ender chest, when the touch hits no entity. Each cast is followed
 * by a few ticks before the open menu is inspected.
 */
package dev.peltaria.casting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Polarice3.Goety.client.inventory.container.CraftingFocusMenu;
import com.Polarice3.Goety.common.items.ModItems;
import com.Polarice3.Goety.utils.SEHelper;

import dev.peltaria.Host;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.common.util.FakePlayer;

import org.junit.jupiter.api.Test;

/** The menu foci open Goety's crafting and ender-chest menus for the caster. */
class MenuCastingTest {
    @Test
    void craftingAndEnderChestOpenTheirMenus() {
        ServerLevel level = Host.world();
        ServerPlayer caster = Host.caster(level, 100);
        assertTrue(Host.cast(caster, "ars_nouveau:glyph_self", "goety_nouveau:glyph_crafting"));
        // The menu is inspected after a few ticks, not straight after the cast.
        Host.tick(level, 5);
        assertTrue(caster.containerMenu instanceof CraftingFocusMenu);
        assertTrue(Host.cast(caster, "ars_nouveau:glyph_self", "goety_nouveau:glyph_ender_chest"));
        Host.tick(level, 5);
        assertTrue(caster.containerMenu instanceof ChestMenu);
        // Both successful casts together must have spent souls from the starting 100.
        assertTrue(SEHelper.getSESouls(caster) < 100);
    }

    @Test
    void menusNeedAConnectedRealPlayerAndTheEnderChestAnEntityHit() {
        ServerLevel level = Host.world();
        ServerPlayer caster = Host.caster(level, 100);
        // A pitch of 90 looks straight down, so the touch finds no entity to hit.
        caster.setXRot(90F);
        assertTrue(Host.cast(caster, "ars_nouveau:glyph_touch", "goety_nouveau:glyph_ender_chest"));
        // Without a connection the player cannot be shown a menu, so the crafting cast that
        // follows must do nothing.
        caster.connection = null;
        assertTrue(Host.cast(caster, "ars_nouveau:glyph_self", "goety_nouveau:glyph_crafting"));
        Host.tick(level, 5);
        // The open menu is still the player's own inventory, so neither cast opened anything.
        assertSame(caster.inventoryMenu, caster.containerMenu);
        // Exactly 100 souls left shows that neither failed cast was charged.
        assertEquals(100, SEHelper.getSESouls(caster));
        FakePlayer fake = new FakePlayer(level);
        // The fake player holds a dark wand and has active souls, so only its being fake can block
        // the ender chest.
        fake.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.DARK_WAND.get()));
        SEHelper.setSEActive(fake, true);
        SEHelper.setSESouls(fake, 100);
        level.addFreshEntity(fake);
        assertTrue(Host.cast(fake, "ars_nouveau:glyph_self", "goety_nouveau:glyph_ender_chest"));
        Host.tick(level, 5);
        assertSame(fake.inventoryMenu, fake.containerMenu);
        assertEquals(100, SEHelper.getSESouls(fake));
    }
}
