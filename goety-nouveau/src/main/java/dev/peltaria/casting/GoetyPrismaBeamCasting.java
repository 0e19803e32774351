/*
 * Runs the Prisma Beam as a channel from a living host: start checks eligibility, bounds the
 * duration, then builds a beam display, a geometry view and an execution session. Each game tick
 * the driver replays the native spell's per-tick use, mapping the channel's length onto the
 * spell's own cast duration. On the last tick it queues the native breath result, and close tears
 * the display down. The display, the target lock and the session all repeat the eligibility, glyph
 * and price checks.
 */
package dev.peltaria.casting;

import com.Polarice3.Goety.common.magic.Spell;
import com.Polarice3.Goety.common.magic.SpellStat;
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
import dev.peltaria.entity.ChannelBeamEntity;
import dev.peltaria.entity.GoetyBeamDisplay;
import dev.peltaria.entity.GoetyEntities;
import dev.peltaria.platform.NativeBreathHooks;

import java.util.function.BooleanSupplier;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.EntityHitResult;

public final class GoetyPrismaBeamCasting {
    private GoetyPrismaBeamCasting() {}

    /**
     * Returns false when the target is not an eligible living host, the bounded duration is not
     * positive, or the native spell finds no target at the start.
     */
    public static boolean start(ServerLevel world, CastContext frame, SpellStats ars, ResourceCharge price) {
        if (!(frame.target() instanceof EntityHitResult hit) || !(hit.getEntity() instanceof LivingEntity host)
                || !GoetyChannelCasting.eligible(world, frame.caster(), host)) return false;
        Spell spell = (Spell) EffectFocus.PRISMA_BEAM.spell();
        // The copied staff gives the native calls a private stack for the whole channel.
        ItemStack staff = GoetyResources.staff(frame.caster()).copy();
        // Floored at 1 so the tick mapping below always has a positive native length.
        int nativeTicks = Math.max(1, spell.castDuration(frame.caster(), staff));
        int ticks = GoetyChannelCasting.boundedTicks(nativeTicks, ars.getDurationMultiplier());
        if (ticks <= 0) return false;
        SpellStat modifiers = WandUtil.getStats(frame.caster(), spell);
        // Ars amplification adds to native potency, floored at zero.
        modifiers.setPotency(Math.max(0, modifiers.getPotency() + (int) ars.getAmpMultiplier()));
        ChannelBeamEntity display = GoetyEntities.CHANNEL_BEAM.get().create(world);
        // One-element array so close() can flip the flag that the display's condition lambda
        // reads.
        boolean[] open = {true};
        long started = world.getGameTime();
        // The display stays up only while the channel is open, within ticks of its start, the
        // glyph enabled, the host eligible and the price free or affordable.
        display.bind(host, GoetyBeamDisplay.PRISMA, ticks, .4F, () -> open[0] && world.getGameTime() <= started + ticks
                && GlyphCatalog.PRISMA_BEAM.isEnabled() && GoetyChannelCasting.eligible(world, frame.caster(), host)
                && (price.account().free() || price.account().canSpend(price.amount())));
        var geometry = new GoetyNativeGeometry.View(frame.withExecutor(host), host, spell, display::observe);
        // Re-asks the native spell for a target inside the geometry view; losing it stops the
        // channel.
        BooleanSupplier lock = () -> GoetyNativeGeometry.scoped(geometry, () -> spell.getTarget(frame.caster()) != null);
        if (!lock.getAsBoolean()) return false;
        ExecutionDriver<SpellStat> driver = new ExecutionDriver<>() {
            // Game time of the last use, so a second tick call within the same game tick does
            // nothing.
            private long last = Long.MIN_VALUE;
            @Override public boolean occupiesCaster() { return true; }
            @Override public boolean start(ExecutionSession<SpellStat> session) {
                if (!world.addFreshEntity(display)) return false;
                // Tick 0 runs at once, before the first timed tick.
                use(0);
                last = world.getGameTime();
                GoetyChannelCasting.movement(session, host, ticks, ticks);
                return true;
            }
            private void use(int tick) {
                GoetyNativeGeometry.scoped(geometry, () -> {
                    spell.useSpell(world, frame.caster(), staff, tick, modifiers);
                    return null;
                });
            }
            @Override public boolean tick(ExecutionSession<SpellStat> session) {
                // Returning true finishes the session; losing any condition stops the channel
                // without the final result.
                if (!GoetyChannelCasting.eligible(world, frame.caster(), host) || display.isRemoved() || !lock.getAsBoolean()
                        || !(price.account().free() || price.account().canSpend(price.amount()))) return true;
                long time = world.getGameTime();
                if (time == last) return false;
                last = time;
                long age = time - started;
                // Maps elapsed age onto the native duration: with nativeTicks 20 and ticks 41, age
                // 20 becomes 20*20/40 = 10, and age 40 becomes 20, capped at nativeTicks.
                use((int) Math.min(nativeTicks, (double) age * nativeTicks / Math.max(1, ticks - 1)));
                // On the last tick, the result fires only if the native spell still has a target.
                if (age >= ticks - 1) {
                    session.activate(() -> GoetyNativeGeometry.scoped(geometry, () -> {
                        if (spell.getTarget(frame.caster()) == null) return false;
                        NativeBreathHooks.result(spell, world, frame.caster(), staff, modifiers);
                        return true;
                    }));
                    return true;
                }
                // Refreshes the movement limit every 20 game ticks with the remaining ticks.
                if (time % 20 == 0) GoetyChannelCasting.movement(session, host, ticks, session.remainingTicks());
                return false;
            }
            @Override public void close(ExecutionSession<SpellStat> session, ExecutionSession.EndReason reason) {
                // Clearing open makes the display's condition fail, and movement is reset with 0
                // remaining.
                open[0] = false;
                display.discard();
                GoetyChannelCasting.movement(session, host, ticks, 0);
            }
        };
        // The session runs at least 2 ticks and ends if the glyph is disabled or the host loses
        // eligibility.
        ExecutionSession<SpellStat> session = new ExecutionSession<>(world, frame.withExecutor(host), modifiers,
                Math.max(2, ticks), driver, ignored -> {}, () -> GlyphCatalog.PRISMA_BEAM.isEnabled()
                && GoetyChannelCasting.eligible(world, frame.caster(), host), ExecutionScope.DIRECT);
        // Billing goes through the price's activation trigger on each session event.
        session.billing(event -> GoetyResources.activation(price).trigger(event), true);
        return ExecutionSessions.start(session);
    }
}
