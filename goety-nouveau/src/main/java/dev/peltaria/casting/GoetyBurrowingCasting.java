/*
 * Runs the Burrowing spell as a channel on an allied player, mining from that player's position. A
 * static map gives each player at most one lease object. apply refuses a player who already has a
 * lease, is using a wand, or has any mining progress or mining position, and otherwise installs a
 * new lease. Pulses run only while that exact lease is still mapped and the host is not using a
 * wand. close removes only its own lease, then resets mining progress unless the host is mining
 * with a wand-held Burrowing focus. It runs when the channel closes, when start fails, and when
 * start throws.
 */
package dev.peltaria.casting;

import com.Polarice3.Goety.api.items.magic.IWand;
import com.Polarice3.Goety.common.magic.SpellStat;
import com.Polarice3.Goety.common.magic.spells.geomancy.BurrowingSpell;
import com.Polarice3.Goety.utils.SEHelper;
import com.Polarice3.Goety.utils.WandUtil;
import com.hollingsworth.arsnouveau.api.spell.SpellStats;

import dev.arsconflux.api.context.CastContext;
import dev.arsconflux.api.resource.ResourceCharge;
import dev.peltaria.api.EffectFocus;
import dev.peltaria.api.FocusSpells;
import dev.peltaria.glyph.AugmentBurning;
import dev.peltaria.platform.NativeBreathHooks;

import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.function.BooleanSupplier;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.EntityHitResult;

/** Casts Burrowing against one allied player under a per-player lease.
 *  The lease keeps a native wand-held Burrowing from competing in mining state
 *  and from having its progress cleared when the channel closes. */
public final class GoetyBurrowingCasting {
    /**
     * Maps each player to the lease of its active Burrowing channel; identity keys mean each
     * player matches only itself.
     */
    private static final Map<Player, Object> LEASES = new IdentityHashMap<>();

    private GoetyBurrowingCasting() {
    }

    /**
     * True only when the host is using a wand whose focus reads as a BurrowingSpell.
     */
    private static boolean nativeMining(Player player) {
        return nativeWand(player)
                && FocusSpells.read(IWand.getFocus(player.getUseItem()))
                .filter(BurrowingSpell.class::isInstance).isPresent();
    }

    private static boolean nativeWand(Player player) {
        return player.isUsingItem() && player.getUseItem().getItem() instanceof IWand;
    }

    public static boolean apply(ServerLevel world, CastContext frame, SpellStats ars, ResourceCharge charge) {
        if (!(frame.target() instanceof EntityHitResult hit)
                || !(hit.getEntity() instanceof Player host)
                || !GoetyChannelCasting.eligible(world, frame.caster(), host)
                || nativeWand(host) || LEASES.containsKey(host)
                || SEHelper.getMiningProgress(host) > 0 || SEHelper.getMiningPos(host) != null) return false;

        // The spell always comes from the Burrowing focus, whatever focus the Ars spell carried.
        BurrowingSpell spell = (BurrowingSpell) EffectFocus.BURROWING.spell();
        ItemStack staff = GoetyResources.staff(frame.caster()).copy();
        SpellStat stats = WandUtil.getStats(frame.caster(), spell);
        stats.setPotency(Math.max(0, stats.getPotency() + (int) ars.getAmpMultiplier()));
        stats.setBurning(stats.getBurning() + ars.getBuffCount(AugmentBurning.INSTANCE));
        // A non-positive shot count falls back to the configured unbounded length; see
        // boundedTicks.
        int ticks = GoetyChannelCasting.boundedTicks(spell.shotsNumber(frame.caster(), staff),
                ars.getDurationMultiplier());
        if (ticks <= 0) return false;
        GoetyNativeGeometry.View view = new GoetyNativeGeometry.View(frame.withExecutor(host), host, spell, null, stats);

        Object lease = new Object();
        LEASES.put(host, lease);
        // Becomes false once another cast replaces this lease, close removes it, or the host
        // starts using a wand.
        BooleanSupplier running = () -> LEASES.get(host) == lease && !nativeWand(host);
        // Returns true only if the native call changed something, so a pulse that mines nothing
        // stops the channel.
        BooleanSupplier pulse = () -> {
            if (!running.getAsBoolean()) return false;
            return GoetyNativeGeometry.scoped(view, () -> {
                // The enchanted-focus range level is added only when the caster's focus is
                // enchanted.
                int range = stats.getRange() + (WandUtil.enchantedFocus(frame.caster())
                        ? WandUtil.getRangeLevel(frame.caster()) : 0);
                BlockPos pos = spell.blockResult(world, host, range).getBlockPos();
                // An out-of-bounds or unloaded target stops the channel before the native effect
                // runs.
                if (!world.isInWorldBounds(pos) || !world.hasChunkAt(pos)) return false;
                // Snapshots taken before the native call. Block states are shared canonical
                // instances, so a reference comparison detects any change.
                BlockState before = world.getBlockState(pos);
                int progress = SEHelper.getMiningProgress(host);
                BlockPos prior = SEHelper.getMiningPos(host);
                NativeBreathHooks.result(spell, world, frame.caster(), staff, stats);
                return world.getBlockState(pos) != before
                        || progress != SEHelper.getMiningProgress(host)
                        || !Objects.equals(prior, SEHelper.getMiningPos(host));
            });
        };
        Runnable close = () -> {
            // The two-argument remove succeeds only while this lease is still mapped, so a stale
            // close cannot drop or reset a newer cast.
            if (LEASES.remove(host, lease) && !nativeMining(host))
                BurrowingSpell.resetMiningProgress(world, host);
        };
        try {
            boolean result = GoetyChannelCasting.start(EffectFocus.BURROWING,
                    world, frame, host, spell, stats, charge, new GoetyChannelCasting.Program(
                    ticks, 1, pulse, () -> { }, spell.CastingSound(frame.caster()), spell.loopSound(frame.caster()),
                    running, close));
            // A refused start or a thrown exception releases the lease at once, so the player is
            // not locked out of later casts.
            if (!result) close.run();
            return result;
        } catch (RuntimeException error) {
            close.run();
            throw error;
        }
    }
}
