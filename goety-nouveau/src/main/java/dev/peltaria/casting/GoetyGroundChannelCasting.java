/*
 * Starts a channeled Goety spell on a living entity hit by the cast, for the void shock, quaking
 * and warding focuses. It checks the target and copies the caster's staff. It builds spell stats
 * from Goety's wand stats plus the Ars amplify and area bonuses, then picks a starting phase and a
 * pulse count for each focus. Each pulse runs inside GoetyNativeGeometry.scoped with a view whose
 * executor is the host. GoetyChannelCasting.start receives the finished program and supplies the
 * return value.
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
import dev.peltaria.platform.NativeBreathHooks;
import dev.peltaria.platform.NativeEffectHooks;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.EntityHitResult;

public final class GoetyGroundChannelCasting {
    private GoetyGroundChannelCasting() {
    }

    public static boolean apply(EffectFocus focus, ServerLevel world, CastContext frame,
            SpellStats ars, ResourceCharge charge) {
        // The target must be a living entity that GoetyChannelCasting.eligible accepts for this
        // world and caster; anything else returns false before any stats are built.
        if (!(frame.target() instanceof EntityHitResult hit)
                || !(hit.getEntity() instanceof LivingEntity host)
                || !GoetyChannelCasting.eligible(world, frame.caster(), host)) {
            return false;
        }
        // Warding only runs on player hosts; any other living host ends the cast.
        if (focus == EffectFocus.WARDING && !(host instanceof Player)) {
            return false;
        }

        Spell spell = (Spell) focus.spell();
        LivingEntity caster = frame.caster();
        ItemStack staff = GoetyResources.staff(caster).copy();
        SpellStat stats = WandUtil.getStats(caster, spell);
        // The amp multiplier is truncated to int before it is added, so potency 2 with amp -3.5
        // gives 2 + (-3) = -1, which is floored to 0; radius is likewise floored at 0.
        stats.setPotency(Math.max(0, stats.getPotency() + (int) ars.getAmpMultiplier()));
        stats.setRadius(Math.max(0D, stats.getRadius() + ars.getAoeMultiplier()));

        int duration;
        int initialPhase;
        if (focus == EffectFocus.VOID_SHOCK) {
            initialPhase = 10;
            // Void shock starts at phase 10, so its pulse count is the spell's cast duration less
            // those 10 phases, floored at 0 and then scaled by boundedTicks with the Ars duration
            // multiplier.
            duration = GoetyChannelCasting.boundedTicks(
                    Math.max(0, spell.castDuration(caster, staff) - initialPhase),
                    ars.getDurationMultiplier());
        } else if (focus == EffectFocus.QUAKING) {
            // These focus bonuses come after the Ars floors above, so they stack on the
            // already-clamped values.
            if (WandUtil.enchantedFocus(caster)) {
                stats.setPotency(stats.getPotency() + WandUtil.getPotencyLevel(caster));
                stats.setRange(stats.getRange() + WandUtil.getRangeLevel(caster));
                stats.setRadius(stats.getRadius() + NativeEffectHooks.radius(caster));
            }
            initialPhase = spell.defaultCastDuration() + 1;
            // A sneaking caster gets pulses equal to the radius truncated to int, plus 1 with the
            // matching staff, so radius 2.7 gives 3; otherwise the range is the pulse count.
            duration = GoetyResources.sneaking(caster)
                    ? (int) stats.getRadius() + (spell.rightStaff(staff) ? 1 : 0)
                    : stats.getRange();
            duration = Math.max(0, duration);
        } else if (focus == EffectFocus.WARDING) {
            if (WandUtil.enchantedFocus(caster)) {
                stats.setPotency(stats.getPotency() + WandUtil.getPotencyLevel(caster));
            }
            initialPhase = 0;
            // Warding pulses once per charging-spell shot, scaled by the Ars duration multiplier.
            duration = GoetyChannelCasting.boundedTicks(
                    ((IChargingSpell) spell).shotsNumber(caster, staff), ars.getDurationMultiplier());
        } else {
            return false;
        }
        // A pulse count of zero returns false and no program is started.
        if (duration <= 0) {
            return false;
        }

        GoetyNativeGeometry.View view = new GoetyNativeGeometry.View(
                frame.withExecutor(host), host, spell);
        // A one-element array lets the lambda advance the phase between pulses: each non-warding
        // pulse passes the current phase and then increments it, so void shock pulses see 10, 11,
        // 12 and so on.
        int[] phase = {initialPhase};
        Runnable pulse = () -> GoetyNativeGeometry.scoped(view, () -> {
            if (focus == EffectFocus.WARDING) {
                spell.SpellResult(world, caster, staff, stats);
            } else {
                NativeBreathHooks.run(spell,
                        () -> spell.useSpell(world, caster, staff, phase[0]++, stats));
            }
            return null;
        });
        // The program runs duration pulses with an empty second runnable, and uses the spell's
        // casting and loop sounds.
        return GoetyChannelCasting.start(focus, world, frame, host, spell, stats, charge,
                new GoetyChannelCasting.Program(duration, 1, pulse, () -> {
                }, spell.CastingSound(caster), spell.loopSound(caster)));
    }
}
