/*
 * Turns a breath focus aimed at an allied living entity into a channel run by GoetyChannelCasting,
 * with that entity as the host the breath comes from. apply sizes the channel from the spell's
 * shot count scaled by the Ars duration augment and adjusts the caster's native stats with Ars
 * augments. It then passes pulse and visual callbacks to GoetyChannelCasting.start; both run
 * inside GoetyBreathGeometry.scoped with a host-based view and share one staff copy and one stats
 * object.
 */
package dev.peltaria.casting;

import com.Polarice3.Goety.common.magic.BreathingSpell;
import com.Polarice3.Goety.common.magic.SpellStat;
import com.Polarice3.Goety.utils.WandUtil;
import com.hollingsworth.arsnouveau.api.spell.SpellStats;

import dev.arsconflux.api.context.CastContext;
import dev.arsconflux.api.resource.ResourceCharge;
import dev.peltaria.api.EffectFocus;
import dev.peltaria.glyph.AugmentBurning;
import dev.peltaria.platform.NativeBreathHooks;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.EntityHitResult;

/** Casts entity-targeted native breath through ArsConflux' resource-aware duration channel. */
public final class GoetyBreathingCasting {
    private GoetyBreathingCasting() {
    }

    public static boolean apply(EffectFocus focus, ServerLevel world, CastContext frame, SpellStats ars, ResourceCharge charge) {
        if (!(frame.target() instanceof EntityHitResult hit)
                || !(hit.getEntity() instanceof LivingEntity host)
                || !GoetyChannelCasting.eligible(world, frame.caster(), host)) return false;
        BreathingSpell spell = (BreathingSpell) focus.spell();
        // A copy, so per-pulse native calls never touch the stack the caster actually holds.
        ItemStack staff = GoetyResources.staff(frame.caster()).copy();
        // Clamped at zero: 40 shots with a +0.5 augment give 60 ticks, while a -1.5 augment gives
        // 0 and the cast is refused.
        double multiplier = Math.max(0D, 1D + ars.getDurationMultiplier());
        double lifetime = spell.shotsNumber(frame.caster(), staff) * multiplier;
        if (!Double.isFinite(lifetime) || lifetime <= 0D) return false;
        // Rounds up and saturates, so 12.2 becomes 13 ticks.
        int ticks = (int) Math.min(Integer.MAX_VALUE, Math.ceil(lifetime));
        SpellStat stats = WandUtil.getStats(frame.caster(), spell);
        // Augment values are truncated to int before being added, and the results never drop below
        // zero.
        stats.setPotency(Math.max(0, stats.getPotency() + (int) ars.getAmpMultiplier()));
        stats.setDuration(Math.max(0, stats.getDuration() + (int) ars.getDurationMultiplier()));
        stats.setBurning(stats.getBurning() + ars.getBuffCount(AugmentBurning.INSTANCE));
        GoetyBreathGeometry.View view = new GoetyBreathGeometry.View(frame.withExecutor(host), host);
        Runnable pulse = () -> GoetyBreathGeometry.scoped(view, () -> {
            NativeBreathHooks.result(spell, world, frame.caster(), staff, stats);
            return null;
        });
        Runnable visual = () -> GoetyBreathGeometry.scoped(view, () -> {
            spell.showWandBreath(frame.caster(), staff, stats);
            return null;
        });
        // Interval 1 means one pulse per game tick; this constructor treats every pulse as
        // successful.
        return GoetyChannelCasting.start(focus, world, frame, host, spell, stats, charge,
                new GoetyChannelCasting.Program(ticks, 1, pulse, visual, spell.CastingSound(frame.caster()), spell.loopSound(frame.caster())));
    }
}
