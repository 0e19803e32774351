/*
 * Turns a charging Goety spell into a channelled run of pulses fired from an entity that the cast
 * hit. apply accepts only a living target that GoetyChannelCasting.eligible allows. It takes the
 * pulse count from the spell's shot number scaled by the Ars duration, and the pulse spacing from
 * the spell cooldown. It adjusts one SpellStat with Ars augments, and that stat object is shared
 * by every pulse and by the finish. It then hands a Program to GoetyChannelCasting.start, where
 * each pulse runs the spell's breath result scoped to the host, and only Bombardment ends with a
 * full useSpell.
 */
package dev.peltaria.casting;

import com.Polarice3.Goety.api.magic.IChargingSpell;
import com.Polarice3.Goety.common.magic.Spell;
import com.Polarice3.Goety.common.magic.SpellStat;
import com.Polarice3.Goety.utils.WandUtil;
import com.hollingsworth.arsnouveau.api.spell.SpellStats;

import dev.arsconflux.api.context.CastContext;
import dev.arsconflux.api.resource.ResourceCharge;
import dev.peltaria.api.EffectFocus;
import dev.peltaria.glyph.AugmentBurning;
import dev.peltaria.platform.NativeBreathHooks;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.EntityHitResult;

/**
 * Runs a charging Goety spell as a channelled series of pulses from the hit entity.
 */
public final class GoetyRainCasting {
    private GoetyRainCasting() {}

    public static boolean apply(EffectFocus focus, ServerLevel world, CastContext frame,
                                SpellStats ars, ResourceCharge charge) {
        // Returns false, starting nothing, unless the hit is a living entity that the channel may
        // use.
        if (!(frame.target() instanceof EntityHitResult hit)
                || !(hit.getEntity() instanceof LivingEntity host)
                || !GoetyChannelCasting.eligible(world, frame.caster(), host)) return false;

        // focus.spell() must be both a Spell and an IChargingSpell, or one of these casts throws
        // ClassCastException.
        var spell = (Spell) focus.spell();
        var charging = (IChargingSpell) spell;

        // The pulses and the final cast all receive this one copy rather than the stack the caster
        // holds.
        ItemStack staff = GoetyResources.staff(frame.caster()).copy();

        // The duration multiplier adds to a base of 1 and is floored at 0. With 4 shots and a
        // multiplier of 0.5 this gives 6, while a multiplier of -1 or lower gives 0, which the
        // next check rejects.
        double shots = charging.shotsNumber(frame.caster(), staff)
                * Math.max(0.0D, 1.0D + ars.getDurationMultiplier());

        if (!Double.isFinite(shots) || shots <= 0.0D) return false;

        // Rounds up, so 4.2 shots become 5 pulses, and caps the value at Integer.MAX_VALUE before
        // the int cast.
        int shotLimit = (int) Math.min(
            Integer.MAX_VALUE,
            Math.ceil(shots));
        // A cooldown of zero or less still spaces pulses at least 1 apart.
        int interval = Math.max(
            1,
            charging.Cooldown());

        SpellStat stats = WandUtil.getStats(frame.caster(), spell);

        // Amp is truncated to whole potency levels, and both potency and radius are floored at
        // zero. Each Burning augment on the cast adds one burning level.
        stats.setPotency(Math.max(0, stats.getPotency() + (int) ars.getAmpMultiplier()));
        stats.setRadius(Math.max(0.0F, stats.getRadius() + (float) ars.getAoeMultiplier()));
        stats.setBurning(stats.getBurning() + ars.getBuffCount(AugmentBurning.INSTANCE));

        var view = new GoetyNativeGeometry.View(frame.withExecutor(host), host, spell);

        // The callable returns null only because scoped expects a value; the breath result uses
        // the shared stats and the staff copy.
        Runnable small = () -> GoetyNativeGeometry.scoped(view, () -> {
            NativeBreathHooks.result(spell, world, frame.caster(), staff, stats);

            return null;
        });

        // Only Bombardment ends the channel with a full cast of the spell.
        Runnable largeFinish = () -> {
            if (focus == EffectFocus.BOMBARDMENT) {
                GoetyNativeGeometry.scoped(view, () -> {
                    spell.useSpell(world, frame.caster(), staff, 0, stats);
                    return null;
                });
            }
        };

        // Only Bombardment gets a casting sound; every other focus passes null.
        SoundEvent sound = focus == EffectFocus.BOMBARDMENT
                ? spell.CastingSound(frame.caster())
                : null;

        // The pulse step always reports true and the per-tick hook is a no-op, so shotLimit and
        // interval shape the channel; the result is whatever start returns.
        return GoetyChannelCasting.start(
                focus,
                world,
                frame,
                host,
                spell,
                stats,
                charge,
                new GoetyChannelCasting.Program(
                        shotLimit,
                        interval,
                        () -> { small.run(); return true; },
                        () -> { },
                        sound,
                        null,
                        () -> true,
                        largeFinish));
    }
}
