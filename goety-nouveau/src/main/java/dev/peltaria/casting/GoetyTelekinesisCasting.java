/*
 * Runs telekinesis as a channel hosted by the living entity the cast hit. apply builds a
 * TelekinesisSpell with stats adjusted by Ars amplify, then has it find a victim under a
 * GoetyNativeGeometry view tied to the host. It hands GoetyChannelCasting a program in which
 * running re-checks the victim and the spell's conditions, pulse applies the spell's result, and
 * close clears the victim. If any pulse ran, close also sets a telekinesis focus cooldown of at
 * least 100. victimAllowed is the filter for what may be held.
 */
package dev.peltaria.casting;

import com.Polarice3.Goety.common.items.ModItems;
import com.Polarice3.Goety.common.magic.SpellStat;
import com.Polarice3.Goety.common.magic.spells.TelekinesisSpell;
import com.Polarice3.Goety.utils.WandUtil;
import com.hollingsworth.arsnouveau.api.spell.SpellStats;

import dev.arsconflux.api.context.CastContext;
import dev.arsconflux.api.resource.ResourceCharge;
import dev.peltaria.api.EffectFocus;
import dev.peltaria.platform.NativeBreathHooks;

import java.util.function.BooleanSupplier;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.EntityHitResult;

/** Telekinesis channeling and cleanup cooldown. */
public final class GoetyTelekinesisCasting {
    private GoetyTelekinesisCasting() {}

    /**
     * Rejects null, dead, removed or spectating entities, creative players, and entities in a
     * different level from the host. It also rejects the host, the caster, the damage owner, and
     * living entities allied with either the host or the caster; non-living entities skip the ally
     * test.
     */
    public static boolean victimAllowed(GoetyNativeGeometry.View view, Entity target) {
        return target != null && target.isAlive() && !target.isRemoved()
                && !target.isSpectator()
                && !(target instanceof Player player && player.isCreative())
                && target.level() == view.host().level()
                && target != view.host() && target != view.context().caster()
                && target != view.context().damageOwner()
                && (!(target instanceof LivingEntity living) ||
                (!GoetyBreathGeometry.allied(view.host(), living)
                        && !GoetyBreathGeometry.allied(view.context().caster(), living)));
    }

    public static boolean apply(
            ServerLevel world,
            CastContext frame,
            SpellStats ars,
            ResourceCharge charge
    ) {
        // The cast needs a living entity hit, and GoetyChannelCasting must judge that host
        // eligible for the caster.
        if (!(frame.target() instanceof EntityHitResult hit)
                || !(hit.getEntity() instanceof LivingEntity host)
                || !GoetyChannelCasting.eligible(world, frame.caster(), host)) {
            return false;
        }

        TelekinesisSpell spell = new TelekinesisSpell();
        ItemStack staff = GoetyResources.staff(frame.caster()).copy();
        SpellStat stats = WandUtil.getStats(frame.caster(), spell);
        // The amplify multiplier is truncated to an int before it is added, and potency is floored
        // at zero; for example, potency 1 with amplify -2.5 gives 1 - 2 = -1, which becomes 0.
        stats.setPotency(Math.max(0, stats.getPotency() + (int) ars.getAmpMultiplier()));

        // The channel length comes from the spell's shot count scaled by the Ars duration
        // multiplier, and a non-positive result leaves nothing to channel.
        int ticks = GoetyChannelCasting.boundedTicks(
                spell.shotsNumber(frame.caster(), staff),
                ars.getDurationMultiplier()
        );
        if (ticks <= 0) {
            return false;
        }

        // The view pairs a copy of the frame with the host as executor, together with the host,
        // spell and stats, and each spell call below runs inside scoped with it.
        GoetyNativeGeometry.View view = new GoetyNativeGeometry.View(
                frame.withExecutor(host),
                host,
                spell,
                null,
                stats
        );
        GoetyNativeGeometry.scoped(view, () -> {
            spell.findVictim(world, frame.caster(), stats);
            return null;
        });
        // This one check gates the initial start, every pulse, and the channel program's own
        // running test.
        BooleanSupplier running = () -> victimAllowed(view, spell.victim)
                && GoetyNativeGeometry.scoped(
                        view,
                        () -> spell.conditionsMet(world, frame.caster(), stats)
                );
        // The victim field is cleared before failing, so an unacceptable candidate is not left on
        // the spell.
        if (!running.getAsBoolean()) {
            spell.victim = null;
            return false;
        }

        // A one-element array lets the lambdas record that some pulse actually applied the result,
        // so close adds the cooldown only after a channel that did something.
        boolean[] activated = {false};
        BooleanSupplier pulse = () -> {
            if (!running.getAsBoolean()) {
                return false;
            }
            GoetyNativeGeometry.scoped(view, () -> {
                NativeBreathHooks.result(spell, world, frame.caster(), staff, stats);
                return null;
            });
            activated[0] = true;
            return true;
        };
        Runnable close = () -> {
            spell.victim = null;
            if (activated[0]) {
                GoetyFocusCooldowns.atLeast(
                        frame.caster(),
                        ModItems.TELEKINESIS_FOCUS.get(),
                        100
                );
            }
        };
        // Hands the channel to GoetyChannelCasting with the tick count, an interval argument of 1,
        // the pulse, an empty runnable, both sounds, the running check and the close action; its
        // return value is the cast's result.
        return GoetyChannelCasting.start(
                EffectFocus.TELEKINESIS,
                world,
                frame,
                host,
                spell,
                stats,
                charge,
                new GoetyChannelCasting.Program(
                        ticks,
                        1,
                        pulse,
                        () -> {
                        },
                        spell.CastingSound(frame.caster()),
                        spell.loopSound(frame.caster()),
                        running,
                        close
                )
        );
    }
}
