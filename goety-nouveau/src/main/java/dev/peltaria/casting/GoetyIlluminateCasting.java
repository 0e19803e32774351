/*
 * Runs the illumination spell as a channel that occupies the caster, aimed at a living creature
 * the cast hit. start checks the target and funding, builds the spell stats and a geometry view
 * bound to that creature, and hands an ExecutionDriver to a new ExecutionSession. The driver fires
 * the spell once at start and again each time a configured interval passes. It draws particles
 * every tick and refreshes the movement state about once a second. The closure-shared flags record
 * whether any firing changed something, and only then does closing apply the focus cooldown.
 */
package dev.peltaria.casting;

import com.Polarice3.Goety.common.magic.SpellStat;
import com.Polarice3.Goety.common.magic.spells.utility.IlluminateSpell;
import com.Polarice3.Goety.config.SpellConfig;
import com.Polarice3.Goety.utils.WandUtil;
import com.hollingsworth.arsnouveau.api.spell.SpellStats;

import dev.arsconflux.api.context.CastContext;
import dev.arsconflux.api.execution.ExecutionDriver;
import dev.arsconflux.api.execution.ExecutionScope;
import dev.arsconflux.api.execution.ExecutionSession;
import dev.arsconflux.api.execution.ExecutionSessions;
import dev.arsconflux.api.resource.ResourceCharge;
import dev.peltaria.GlyphCatalog;
import dev.peltaria.api.EffectFocus;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.EntityHitResult;

/** Runs Goety's illumination spell as a timed channel on a living target. */
public final class GoetyIlluminateCasting {
    private GoetyIlluminateCasting() {
    }

    /**
     * A charge counts as covered when it costs nothing, the account is free, or the account can
     * spend the amount; tick rechecks this so a channel ends once funds run out.
     */
    private static boolean funded(ResourceCharge charge) {
        return charge.amount() == 0 || charge.account().free()
            || charge.account().canSpend(charge.amount());
    }

    public static boolean start(
            ServerLevel world,
            CastContext frame,
            SpellStats ars,
            ResourceCharge charge) {
        if (!(frame.target() instanceof EntityHitResult hit)
            || !(hit.getEntity() instanceof LivingEntity host)
            || !GoetyChannelCasting.eligible(world, frame.caster(), host)
            || !funded(charge)) {
            return false;
        }

        IlluminateSpell spell = (IlluminateSpell) EffectFocus.ILLUMINATE.spell();
        ItemStack staff = GoetyResources.staff(frame.caster()).copy();
        SpellStat stats = WandUtil.getStats(frame.caster(), spell);
        // The Ars area multiplier is added to the native radius and clamped at zero, so a negative
        // multiplier can shrink the radius but never make it negative.
        stats.setRadius(Math.max(0.0, stats.getRadius() + ars.getAoeMultiplier()));
        int ticks = GoetyChannelCasting.boundedTicks(
                0, ars.getDurationMultiplier());
        if (ticks <= 0) {
            return false;
        }

        int interval = SpellConfig.IlluminateDuration.get();
        int warmup = Math.max(0, SpellConfig.IlluminateChargeUp.get());
        if (interval <= 0) {
            return false;
        }
        // First phase: the warm-up rounded up to a whole number of intervals.
        int first = (int) Math.min(
                Integer.MAX_VALUE,
                ((long) warmup + interval - 1L) / interval * interval);
        // One-element arrays let the lambdas below write these flags; changed is set by the view's
        // effect callback during one firing, worked keeps whether any firing changed something.
        boolean[] changed = { false };
        boolean[] worked = { false };
        GoetyNativeGeometry.View view = new GoetyNativeGeometry.View(
            frame.withExecutor(host),
            host,
            spell,
            effect -> changed[0] = true,
            stats);

        ExecutionDriver<SpellStat> driver = new ExecutionDriver<>() {
            private long next;
            private long last;
            private int phase = first;

            @Override
            public boolean occupiesCaster() {
                return true;
            }

            // Each firing clears changed, passes phase to useSpell, then advances phase by one
            // interval, wrapping back to first before it would pass Integer.MAX_VALUE.
            private void attempt(ExecutionSession<SpellStat> session) {
                session.activate(() -> GoetyNativeGeometry.scoped(view, () -> {
                    changed[0] = false;
                    spell.useSpell(
                        world, frame.caster(), staff, phase, stats);
                    phase = phase > Integer.MAX_VALUE - interval
                        ? first
                        : phase + interval;
                    worked[0] |= changed[0];
                    return changed[0];
                }));
            }

            private void visual() {
                GoetyNativeGeometry.scoped(view, () -> {
                    spell.useParticle(world, host, staff);
                    return null;
                });
            }

            @Override
            public boolean start(ExecutionSession<SpellStat> session) {
                // The first firing happens right away, and the next one is due a full interval
                // after the current game time.
                attempt(session);
                last = world.getGameTime();
                next = last + interval;
                visual();
                GoetyChannelCasting.movement(
                    session, host, ticks, ticks);
                return true;
            }

            @Override
            public boolean tick(ExecutionSession<SpellStat> session) {
                if (!GoetyChannelCasting.eligible(
                        world, frame.caster(), host) || !funded(charge)) {
                    // Returning true ends the channel once the caster or target stops being
                    // eligible or the charge can no longer be paid.
                    return true;
                }
                long now = world.getGameTime();
                if (now == last) {
                    // A second tick within the same game time is skipped, so a firing and its
                    // particles happen at most once per game tick.
                    return false;
                }
                if (now >= next) {
                    attempt(session);
                    next = now + interval;
                }
                visual();
                // Movement is refreshed only when the game time is a multiple of 20, and it passes
                // the session's remaining ticks.
                if (now % 20L == 0L) {
                    GoetyChannelCasting.movement(
                        session, host, ticks, session.remainingTicks());
                }
                last = now;
                return false;
            }

            @Override
            public void close(
                    ExecutionSession<SpellStat> session,
                    ExecutionSession.EndReason reason) {
                // Passing zero remaining ticks clears the movement state set at start.
                GoetyChannelCasting.movement(session, host, ticks, 0);
                if (worked[0]) {
                    GoetyFocusCooldowns.atLeast(
                        frame.caster(),
                        BuiltInRegistries.ITEM.get(
                            EffectFocus.ILLUMINATE.focusId()),
                        spell.spellCooldown(frame.caster()));
                }
            }
        };

        var session = new ExecutionSession<>(
            world,
            frame.withExecutor(host),
            stats,
            ticks,
            driver,
            ignored -> { },
            () -> GlyphCatalog.ILLUMINATE.isEnabled()
                && GoetyChannelCasting.eligible(
                    world, frame.caster(), host),
            ExecutionScope.DIRECT);
        session.billing(
            action -> GoetyResources.activation(charge).trigger(action),
            true);
        return ExecutionSessions.start(session);
    }
}
