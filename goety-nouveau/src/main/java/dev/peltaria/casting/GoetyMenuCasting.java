/*
 * Opens the crafting or ender chest menu for a connected, living, non-spectator player in a loaded
 * chunk of this world by running the focus's native spell. The ender chest also needs an entity
 * hit. Success is judged only by the player's open menu changing to the expected menu type.
 */
package dev.peltaria.casting;

import com.Polarice3.Goety.client.inventory.container.CraftingFocusMenu;
import com.Polarice3.Goety.common.magic.Spell;
import com.Polarice3.Goety.utils.WandUtil;

import dev.arsconflux.api.context.CastContext;
import dev.peltaria.api.EffectFocus;
import dev.peltaria.platform.NativeMenuHooks;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.phys.EntityHitResult;

/** Opens Goety's player menus only through a still-valid real player request. */
public final class GoetyMenuCasting {
    private GoetyMenuCasting() {
    }

    public static boolean apply(
            EffectFocus focus, ServerLevel world, CastContext frame) {
        if (focus != EffectFocus.CRAFTING
            && focus != EffectFocus.ENDER_CHEST) {
            return false;
        }
        if (!(frame.caster() instanceof ServerPlayer player)
            || !NativeMenuHooks.realPlayer(player)
            || player.connection == null
            || !player.isAlive()
            || player.isRemoved()
            || player.isSpectator()
            || player.level() != world
            || !world.hasChunkAt(player.blockPosition())) {
            return false;
        }
        if (focus == EffectFocus.ENDER_CHEST
            && !(frame.target() instanceof EntityHitResult)) {
            return false;
        }
        // The open menu is remembered so a spell that opens nothing, or opens an unexpected menu,
        // counts as a failure.
        AbstractContainerMenu before = player.containerMenu;
        Spell spell = (Spell) focus.spell();
        spell.SpellResult(
            world,
            player,
            GoetyResources.staff(player).copy(),
            WandUtil.getStats(player, spell));
        return player.containerMenu != before
            && (focus == EffectFocus.CRAFTING
                ? player.containerMenu instanceof CraftingFocusMenu
                : player.containerMenu instanceof ChestMenu);
    }
}
