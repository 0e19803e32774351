/*
 * Turns a Goety focus glyph into a timed execution session. quote prices the spell's native mana,
 * and start checks the player, gates, cooldown and spell conditions, builds the per-cast state,
 * then hands a driver to the session runner. The driver runs a warmup (chant) phase, then emits
 * spell results on a schedule set by the spell's charging rules, paying through the quoted charge,
 * and at the end fires the native stop and cooldown. Each driver hook re-enters the
 * NativeFocusScope binding. The static RUNNING set, filled in the driver's start and emptied in
 * its close, keeps one cast per player and focus.
 */
package dev.peltaria.casting;

import com.Polarice3.Goety.api.magic.IChargingSpell;
import com.Polarice3.Goety.api.magic.ISpell;
import com.Polarice3.Goety.common.events.spell.GoetyEventFactory;
import com.Polarice3.Goety.common.magic.SpellStat;
import com.Polarice3.Goety.utils.SEHelper;
import com.Polarice3.Goety.utils.WandUtil;
import com.hollingsworth.arsnouveau.api.spell.AbstractAugment;
import com.hollingsworth.arsnouveau.api.spell.SpellContext;
import com.hollingsworth.arsnouveau.api.spell.SpellStats;

import dev.arsconflux.api.casting.ActiveCastPolicy;
import dev.arsconflux.api.context.CastContext;
import dev.arsconflux.api.execution.ExecutionDriver;
import dev.arsconflux.api.execution.ExecutionScope;
import dev.arsconflux.api.execution.ExecutionSession;
import dev.arsconflux.api.execution.ExecutionSessions;
import dev.arsconflux.api.glyph.ArsSpellAccess;
import dev.arsconflux.api.resource.ResourceCharge;
import dev.peltaria.glyph.NativeFocusGlyph;
import dev.peltaria.network.ChantStatePayload;
import dev.peltaria.platform.ActiveCastingPlatform;
import dev.peltaria.platform.GoetyConfig;
import dev.peltaria.platform.NativeFocusPlatform;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;

/**
 * Starts a native Goety focus as an execution session, one running cast per caster and focus.
 */
public final class NativeFocusCasts {

    private NativeFocusCasts() {
    }

    /** Quote native Goety mana from the glyph's spell and the given augments. */
    public static ResourceCharge quote(
            NativeFocusGlyph glyph, SpellContext ars, List<AbstractAugment> ownAugments) {
        // Only the Ars context is given here, so the other two context parts are null; a missing
        // caster yields null rather than a charge.
        LivingEntity actor = CastContext.of(ars, null, null).caster();
        if (actor == null) {
            return null;
        }
        NativeFocusScope.State state = new NativeFocusScope.State(glyph, actor);
        // The scope makes the state visible through NativeFocusScope.current while the price is
        // worked out.
        return NativeFocusScope.scoped(state,
                () -> GoetyResources.quote(ars, state.spell, ownAugments));
    }

    /**
     * @return true once the session has started. False means the world, player, gates, or spell
     *         conditions stopped the cast.
     */
    public static boolean start(NativeFocusGlyph glyph, CastContext frame, SpellStats ars) {
        // The Ars context must belong to the world the player stands in; otherwise the cast is
        // refused before any state is built.
        if (!(frame.caster() instanceof ServerPlayer player) || !ActiveCastingPlatform.realPlayer(player)
            || !glyph.isEnabled() || !(player.level() instanceof ServerLevel world) || frame.ars() == null
            || ArsSpellAccess.level(frame.ars()) != world) {
            return false;
        }
        Key key = new Key(player.getUUID(), glyph.focusId());
        // Keys enter RUNNING only when a session's driver starts and leave in its close, so a
        // second start of the same focus by the same player fails while the first runs.
        if (RUNNING.contains(key)) {
            return false;
        }
        if (GoetyFocusCooldowns.enabled(player) && SEHelper.isOnCooldown(player, glyph.source())) {
            return false;
        }

        // State copies the held wand, or makes a new fallback wand, and loads the focus into it;
        // an empty stack here stops the cast.
        NativeFocusScope.State state = new NativeFocusScope.State(glyph, player);
        if (state.wand.isEmpty()) {
            return false;
        }
        return NativeFocusScope.geometry(state, frame, () -> {
            state.stats = WandUtil.getStats(player, state.spell);
            // Adds the Ars amplification to potency, but never by less than minus the current
            // potency, so potency cannot drop below zero: potency 2 with amp -5 adds -2 and lands
            // on 0.
            state.stats.increasePotency(Math.max(-state.stats.getPotency(), (int) ars.getAmpMultiplier()));
            if (!state.spell.conditionsMet(world, player)) {
                return false;
            }
            // The start event may swap in another spell or cancel with null; every later call uses
            // whatever it returned.
            state.spell = GoetyEventFactory.onStartSpell(player, state.wand, state.spell);
            if (state.spell == null) {
                return false;
            }

            ResourceCharge charge = GoetyResources.quote(frame.ars(), state.spell, ars.getAugments());
            IChargingSpell charging = state.spell instanceof IChargingSpell value ? value : null;
            // Charging spells report their warmup through castUp, others through castDuration; a
            // negative value counts as zero.
            int nativeWarmup = Math.max(0, charging == null ? state.spell.castDuration(player, state.wand)
                : charging.castUp(player, state.wand));
            int warmup = GoetyConfig.chantingEnabled() && ActiveCastPolicy.of(frame.ars()).chanting()
                ? nativeWarmup : 0;
            // Without chanting the warmup is skipped, but offset keeps the native tick count where
            // the spell expects it: nativeWarmup 20 with chanting off gives warmup 0 and offset
            // 20, so the first tick passes 21 to the spell.
            int offset = nativeWarmup - warmup;
            // A one-shot spell lives two ticks past its warmup; a charging spell channels for the
            // configured ticks on top of it, capped at 72000.
            int lifetime = charging == null ? warmup + 2
                : Math.min(72000, warmup + GoetyConfig.nativeChannelTicks());
            // Seed the wand's native cast state before the session starts.
            NativeFocusPlatform.state(state.wand, lifetime + offset, 0);

            ExecutionDriver driver = new ExecutionDriver<SpellStat>() {
                int elapsed;
                int emitted;
                // The first result is due on the tick elapsed reaches the warmup.
                int nextResult = warmup;
                boolean started;
                boolean stopped;

                // Sends two chant bars: the warmup bar with the ticks of preparation left, and the
                // lifetime bar, which shows zero while preparation lasts; remaining 0 clears both.
                private void hud(ExecutionSession<SpellStat> session, int remaining) {
                    if (player.hasDisconnected()) {
                        return;
                    }
                    int preparation = remaining > 0 ? Math.max(0, warmup - elapsed) : 0;
                    ActiveCastingPlatform.chant(player, new ChantStatePayload(
                        session.id(), warmup, preparation, false));
                    ActiveCastingPlatform.chant(player, new ChantStatePayload(
                        session.id(), lifetime, preparation > 0 ? 0 : remaining, true));
                }

                // Driver hooks run after start has returned and left its scope, so each one
                // re-enters the state's scope and geometry here.
                private boolean callback(BooleanSupplier action) {
                    return NativeFocusScope.geometry(state, frame, action::getAsBoolean);
                }

                private void sound(SoundEvent sound) {
                    if (sound != null) {
                        world.playSound(null, player.blockPosition(), sound,
                            SoundSource.PLAYERS, state.spell.castingVolume(), state.spell.castingPitch());
                    }
                }

                @Override
                public boolean occupiesCaster() {
                    return true;
                }

                @Override
                public boolean start(ExecutionSession<SpellStat> session) {
                    RUNNING.add(key);
                    // Marking started tells close that the native stop is owed.
                    started = true;
                    callback(() -> {
                        state.spell.startSpell(world, player, state.wand, NativeFocusScope.stats(state));
                        sound(state.spell.CastingSound(player, state.wand));
                        return true;
                    });
                    hud(session, lifetime);
                    return true;
                }

                private boolean result() {
                    // The cast event may replace the spell for this result only, or cancel with
                    // null, which counts as a failed result.
                    ISpell chosen = GoetyEventFactory.onCastSpell(player, state.spell);
                    if (chosen == null) {
                        return false;
                    }
                    NativeFocusPlatform.damage(chosen,
                        () -> chosen.SpellResult(world, player, state.wand, NativeFocusScope.stats(state)));
                    // After each result the count goes to state.shots and into the wand's native
                    // cast state.
                    emitted++;
                    state.shots = emitted;
                    NativeFocusPlatform.state(state.wand, lifetime + offset, emitted);
                    // A one-shot spell takes its cooldown at its single result; charging spells
                    // take theirs in close.
                    if (charging == null) {
                        cooldown();
                    }
                    return true;
                }

                @Override
                public boolean tick(ExecutionSession<SpellStat> session) {
                    return callback(() -> {
                        elapsed++;
                        if (!state.spell.conditionsMet(world, player)) {
                            return true;
                        }
                        // Refreshes the HUD as preparation ends; with warmup 0, elapsed starts at
                        // 1 so this never fires.
                        if (elapsed == warmup) {
                            hud(session, session.remainingTicks());
                        }

                        // Every tick passes through the casting event with the native tick count,
                        // elapsed + offset.
                        ISpell selected = GoetyEventFactory.onCastingSpell(
                            player, state.wand, state.spell, elapsed + offset);
                        if (selected == null) {
                            return true;
                        }
                        NativeFocusPlatform.damage(selected, () -> selected.useSpell(
                            world, player, state.wand, elapsed + offset, NativeFocusScope.stats(state)));
                        selected.useParticle(world, player, state.wand);
                        // Loop sound and HUD refresh come every 20 ticks.
                        if (elapsed % 20 == 0) {
                            sound(selected.loopSound(player));
                            hud(session, session.remainingTicks());
                        }

                        if (elapsed >= nextResult) {
                            // The first result never triggers the activation; later ones do,
                            // except that an ever-charging spell pays only when emitted is a
                            // multiple of 20, such as 20 or 40.
                            boolean pay = emitted > 0
                                && (charging == null || !charging.everCharge() || emitted % 20 == 0);
                            boolean success = pay
                                ? GoetyResources.activation(charge).trigger(this::result)
                                : result();
                            if (!success) {
                                return true;
                            }
                            if (charging == null) {
                                return true;
                            }
                            // A positive shot count ends the channel once that many results are
                            // out; zero or less sets no limit.
                            int shots = charging.shotsNumber(player, state.wand);
                            if (shots > 0 && emitted >= shots) {
                                return true;
                            }
                            // The next result waits the spell's per-shot cooldown, at least one
                            // tick.
                            nextResult = elapsed + Math.max(1,
                                charging.Cooldown(player, state.wand, emitted));
                        }
                        return false;
                    });
                }

                private void cooldown() {
                    if (!GoetyFocusCooldowns.enabled(player)) {
                        return;
                    }
                    // Example: cooldown 100 with 3 of 10 shots spent gives 30 ticks; the share is
                    // capped at 1.
                    int ticks = Math.max(0, state.spell.spellCooldown(player));
                    if (charging != null && charging.shotsNumber(player, state.wand) > 0) {
                        // Scale the cooldown by the share of shots spent.
                        ticks = (int) (ticks * Math.min(1.0,
                            (double) emitted / charging.shotsNumber(player, state.wand)));
                    }
                    // When the spell reports its own cooldown handling, the focus item's cooldown
                    // is left alone.
                    if (!state.spell.hasCustomCooldown(player, state.wand, state.focus, ticks)) {
                        GoetyFocusCooldowns.atLeast(player, glyph.source().getItem(), ticks);
                    }
                }

                @Override
                public void close(ExecutionSession<SpellStat> session, ExecutionSession.EndReason reason) {
                    try {
                        // The native stop runs at most once and only after start; stopped guards a
                        // repeated close.
                        if (!started || stopped) {
                            return;
                        }
                        stopped = true;
                        callback(() -> {
                            // Passes the native tick count and the ticks left in the lifetime,
                            // clamped at zero.
                            ISpell stoppedSpell = GoetyEventFactory.onStopSpell(
                                player, state.wand, state.spell, elapsed + offset,
                                Math.max(0, lifetime - elapsed));
                            // A rejected stop event skips the native stop.
                            if (stoppedSpell != null) {
                                stoppedSpell.stopSpell(world, player, state.wand, state.focus,
                                    elapsed + offset, NativeFocusScope.stats(state));
                            }
                            if (charging != null && emitted > 0) {
                                cooldown();
                            }
                            return true;
                        });
                    } finally {
                        // The finally frees the key and clears the HUD even if the stop throws.
                        RUNNING.remove(key);
                        hud(session, 0);
                    }
                }
            };

            // The player is the executor, the quoted charge's account pays, and the lifetime
            // bounds the session; glyph::isEnabled goes in as a supplier next to a no-op callback.
            ExecutionSession<SpellStat> session = new ExecutionSession<>(world,
                frame.withExecutor(player).withAccount(charge.account()), state.stats,
                lifetime, driver, ignored -> {
                }, glyph::isEnabled, ExecutionScope.DIRECT);
            // Session billing also goes through the quoted charge's activation.
            session.billing(action -> GoetyResources.activation(charge).trigger(action), false);
            return ExecutionSessions.start(session);
        });
    }

    /**
     * Identifies one running cast by player UUID and focus id.
     */
    private record Key(UUID caster, ResourceLocation focus) {
    }

    private static final Set<Key> RUNNING = new HashSet<>();
}
