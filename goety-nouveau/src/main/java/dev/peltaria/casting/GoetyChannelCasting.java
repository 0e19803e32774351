/*
 * Connects Goety spell callbacks to an ArsConflux ExecutionSession. A Program bundles the shot
 * count, interval, pulse, visual, sounds, running check and close action. start checks
 * eligibility, sizes the session and builds a driver. The driver's start emits the first pulse and
 * records the game time. Each tick emits further pulses at the interval, loops the sound every 20
 * game ticks, sends chant state to the host and runs the visual. close runs the program's close
 * and then sends a chant state with zero remaining. eligible and boundedTicks are shared with the
 * breath and Burrowing casters.
 */
package dev.peltaria.casting;

import com.Polarice3.Goety.common.magic.Spell;
import com.Polarice3.Goety.common.magic.SpellStat;
import com.hollingsworth.arsnouveau.api.spell.AbstractSpellPart;

import dev.arsconflux.api.context.CastContext;
import dev.arsconflux.api.execution.ExecutionDriver;
import dev.arsconflux.api.execution.ExecutionScope;
import dev.arsconflux.api.execution.ExecutionSession;
import dev.arsconflux.api.execution.ExecutionSessions;
import dev.arsconflux.api.resource.ResourceCharge;
import dev.peltaria.GlyphCatalog;
import dev.peltaria.api.EffectFocus;
import dev.peltaria.glyph.GoetyEffectGlyph;
import dev.peltaria.network.ChantStatePayload;
import dev.peltaria.platform.ActiveCastingPlatform;
import dev.peltaria.platform.GoetyConfig;

import java.util.function.BooleanSupplier;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.LivingEntity;

/**
 * Adapts Goety's per-tick apply/visual methods to ArsConflux' tick-based lifecycle.
 * Shot boundaries are configured in native ticks and converted to the game clock so a
 * paused execution session cannot emit several batches directly after a pause.
 */
public final class GoetyChannelCasting {
    /**
     * A pulse returning false, or running turning false, ends the channel; close runs once the
     * session ends.
     */
    public record Program(int shots, int interval, BooleanSupplier pulse, Runnable visual,
                          net.minecraft.sounds.SoundEvent initial, net.minecraft.sounds.SoundEvent loop,
                          BooleanSupplier running, Runnable close) {
        public Program(int shots, int interval, Runnable pulse, Runnable visual,
                       net.minecraft.sounds.SoundEvent initial, net.minecraft.sounds.SoundEvent loop) {
            // For callers whose pulses cannot fail: pulse always reports success, running is
            // always true, and close does nothing.
            this(shots, interval, () -> { pulse.run(); return true; }, visual, initial, loop, () -> true, () -> { });
        }
    }

    private GoetyChannelCasting() {
    }

    /**
     * Sends the channel's chant state to the host when it is a real, connected player.
     */
    static void movement(ExecutionSession<?> session, LivingEntity host, int ticks, int remaining) {
        // Called at driver start, on game times divisible by 20, and from close with 0 remaining.
        if (host instanceof ServerPlayer player && !player.hasDisconnected()
                && ActiveCastingPlatform.realPlayer(host)) {
            ActiveCastingPlatform.chant(player,
                    new ChantStatePayload(session.id(), ticks, remaining, true));
        }
    }

    /**
     * Converts authored native ticks and the total duration augment percentage to a Minecraft
     * duration. Non-positive native ticks fall back to the configured unbounded channel length,
     * and positive overflow saturates.
     */
    public static int boundedTicks(int nativeTicks, double durationModifier) {
        // Examples: 40 native ticks with a -0.25 augment give 30; 0 native ticks use the
        // configured length; any augment at or below -1 gives 0, which callers treat as refusal.
        double base = nativeTicks > 0 ? nativeTicks : GoetyConfig.unboundedChannelTicks();
        double ticks = base * Math.max(0D, 1D + durationModifier);
        if (!Double.isFinite(ticks) || ticks <= 0D) return 0;
        return (int) Math.min(Integer.MAX_VALUE, Math.ceil(ticks));
    }

    public static boolean eligible(ServerLevel world, LivingEntity caster, LivingEntity host) {
        // A null caster is rejected; both entities must be alive, present in this level and not
        // spectators, the host's chunk must be loaded, and the two must be allies.
        return caster != null && caster.isAlive() && !caster.isRemoved() && !caster.isSpectator()
                && caster.level() == world
                && host.isAlive() && !host.isRemoved() && !host.isSpectator()
                && host.level() == world && world.hasChunkAt(host.blockPosition())
                && GoetyBreathGeometry.allied(caster, host);
    }

    /** Starts a channel that pulses immediately and then every interval until all shots are emitted. */
    public static boolean start(EffectFocus focus, ServerLevel world, CastContext frame,
                                LivingEntity host, Spell spell, SpellStat stats,
                                ResourceCharge charge, Program program) {
        // Zero or negative shots or interval are refused outright.
        if (program.shots() <= 0 || program.interval() <= 0
                || !eligible(world, frame.caster(), host)) return false;
        // The caster session emits one pulse immediately. Subsequent emissions are anchored to
        // the first server tick rather than arbitrary execution-session tick zero.
        long lifetime = 1L + (long) (program.shots() - 1) * program.interval();
        // Long arithmetic avoids int overflow before clamping: 5 shots at interval 10 give 41
        // ticks, and 5 shots at interval 1 give 5.
        int ticks = (int) Math.min((long) Integer.MAX_VALUE, lifetime);
        CastContext selected = frame.withExecutor(host);
        ExecutionDriver<SpellStat> driver = new ExecutionDriver<>() {
            // emitted counts pulses sent so far; nextEmission, nextSound and lastTick are absolute
            // game times.
            private int emitted;
            private long nextEmission;
            private long nextSound;
            private long lastTick = Long.MIN_VALUE;

            private void movement(ExecutionSession<SpellStat> session, int remaining) {
                GoetyChannelCasting.movement(session, host, ticks, remaining);
            }

            private void sound(net.minecraft.sounds.SoundEvent sound) {
                if (sound != null) spell.playSound(world, host, sound, spell.castingVolume(), spell.castingPitch());
            }


            @Override
            public boolean occupiesCaster() {
                // Native breath/channel spells exclusively control wand use.
                return true;
            }

            @Override
            public boolean start(ExecutionSession<SpellStat> session) {
                // A failed first pulse refuses the session before any visual, sound or chant state
                // is sent.
                if (!program.pulse().getAsBoolean()) return false;
                emitted = 1;
                program.visual().run();
                lastTick = world.getGameTime();
                nextEmission = lastTick + program.interval();
                // The loop sound first plays 20 game ticks after the initial sound.
                nextSound = lastTick + 20L;
                sound(program.initial());
                movement(session, session.remainingTicks());
                return true;
            }

            @Override
            public boolean tick(ExecutionSession<SpellStat> session) {
                // The channel finishes early if either entity becomes ineligible, running turns
                // false, or a non-free charge account with a positive amount cannot spend 1.
                if (!GoetyChannelCasting.eligible(world, frame.caster(), host) || !program.running().getAsBoolean()
                        || charge.amount() > 0 && !charge.account().free()
                        && !charge.account().canSpend(1)) return true;

                long now = world.getGameTime();
                // A second call within the same game tick does nothing, so a pulse, sound or
                // visual happens at most once per game tick.
                if (now == lastTick) return false;

                // The next emission is timed from now rather than from the missed schedule: with
                // interval 1 and game time jumping from 100 to 105, one pulse fires at 105 and the
                // next at 106.
                if (now >= nextEmission && emitted < program.shots()) {
                    // Emissions whose count so far is a multiple of 20 (20, 40, ...) go through
                    // session.activate; a failure on either path ends the channel.
                    if (emitted % 20 == 0) {
                        if (!session.activate(program.pulse()))
                            return true;
                    } else if (!program.pulse().getAsBoolean()) {
                        return true;
                    }
                    emitted++;
                    nextEmission = now + program.interval();
                }

                if (now >= nextSound) {
                    sound(program.loop());
                    nextSound = now + 20L;
                }
                // Chant updates follow absolute game time, not time since start.
                if (now % 20L == 0L) movement(session, session.remainingTicks());

                // The visual runs on every handled game tick, whether or not a pulse fired.
                program.visual().run();
                lastTick = now;
                return false;
            }

            @Override
            public void close(ExecutionSession<SpellStat> session, ExecutionSession.EndReason reason) {
                try {
                    program.close().run();
                } finally {
                    movement(session, 0);
                }
            }
        };
        // The session runs for the computed ticks and ignores snapshots. It stays valid only while
        // eligibility holds and every catalog glyph bound to this focus is enabled.
        var session = new ExecutionSession<>(world, selected, stats, ticks, driver,
                snapshot -> { },
                () -> eligible(world, frame.caster(), host) && GlyphCatalog.ALL.stream()
                        .filter(part -> part instanceof GoetyEffectGlyph glyph
                                && glyph.focus() == focus)
                        .allMatch(AbstractSpellPart::isEnabled),
                ExecutionScope.DIRECT);
        // Session billing actions go to the activation handle built from this charge.
        session.billing(action -> GoetyResources.activation(charge).trigger(action), true);
        return ExecutionSessions.start(session);
    }
}
