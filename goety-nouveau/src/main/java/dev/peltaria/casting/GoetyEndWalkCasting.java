package dev.peltaria.casting;

import com.Polarice3.Goety.common.magic.SpellStat;
import com.Polarice3.Goety.common.magic.spells.void_spells.EndWalkSpell;
import com.Polarice3.Goety.config.SpellConfig;
import com.Polarice3.Goety.utils.SEHelper;
import com.Polarice3.Goety.utils.WandUtil;
import com.hollingsworth.arsnouveau.api.spell.SpellStats;

import dev.arsconflux.api.context.CastContext;
import dev.peltaria.platform.NativeEffectHooks;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.EntityHitResult;

/**
 * Casts Goety's End Walk on a targeted player, with its duration and potency extended by the
 * spell stats. The eligibility gate is shared with {@link GoetyChannelCasting}.
 */
public final class GoetyEndWalkCasting {
    private GoetyEndWalkCasting() {
    }

    /**
     * Only players that pass the shared eligibility gate can receive this. The result is whether
     * an end walk is active on the host afterwards.
     */
    public static boolean apply(ServerLevel world, CastContext frame, SpellStats ars) {
        if (!(frame.target() instanceof EntityHitResult hit) || !(hit.getEntity() instanceof Player host)
                || !GoetyChannelCasting.eligible(world, frame.caster(), host)) {
            return false;
        }
        // An active end walk is never applied a second time.
        if (NativeEffectHooks.shadowWalk(host) != null || SEHelper.hasEndWalk(host)) {
            return false;
        }
        LivingEntity source = frame.caster();
        EndWalkSpell spell = new EndWalkSpell();
        // The spell receives a copy, not the caster's held stack.
        ItemStack staff = GoetyResources.staff(source).copy();
        SpellStat stats = WandUtil.getStats(source, spell);
        long duration = stats.getDuration();
        long potency = stats.getPotency();
        if (WandUtil.enchantedFocus(source)) {
            // An enchanted focus replaces the native duration rather than adding to it.
            duration = 100L * NativeEffectHooks.duration(source);
            potency += WandUtil.getPotencyLevel(source);
        }
        // Totals that are nonpositive or don't fit an int abort the cast; potency is clamped to the int range.
        double extra = ars.getDurationMultiplier() * 20.0;
        // One duration multiplier unit adds 20, so 1.5 adds 30.
        if (!Double.isFinite(extra)) {
            return false;
        }
        double total = SpellConfig.EndWalkEffectDuration.get() + duration + extra;
        if (total <= 0.0 || total > Integer.MAX_VALUE || total < Integer.MIN_VALUE) {
            return false;
        }
        // Stored relative to the configured base. For example, config 600, duration 200 and extra
        // 40 give total 840, stored as 240.
        stats.setDuration((int) total - SpellConfig.EndWalkEffectDuration.get());
        stats.setPotency((int) Math.max(0L, Math.min(Integer.MAX_VALUE, potency + (int) ars.getAmpMultiplier())));
        GoetyNativeGeometry.View view = new GoetyNativeGeometry.View(
                frame.withExecutor(host), host, spell, null, stats);
        GoetyNativeGeometry.scoped(view, () -> {
            spell.SpellResult(world, source, staff, stats);
            return null;
        });
        // If no shadow-walk entity exists after the cast, the end walk is removed so the host is
        // not left half applied.
        if (NativeEffectHooks.shadowWalk(host) == null) {
            SEHelper.removeEndWalk(host);
            return false;
        }
        return SEHelper.hasEndWalk(host);
    }
}
