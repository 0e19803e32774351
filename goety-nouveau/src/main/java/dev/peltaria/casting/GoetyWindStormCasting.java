/*
 * Starts a channelled Goety wind spell (flying, whirlwind or shocking) on an eligible living
 * target through GoetyChannelCasting. It takes the channel length from the spell's shot count,
 * scaled by the Ars duration augment. It then adjusts Goety's spell stats for the focus using the
 * Ars amplify, area and burning augments. Each pulse runs the spell's breath result inside a
 * GoetyNativeGeometry scope whose view points the execution at the target.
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
import dev.peltaria.platform.NativeEffectHooks;
import dev.peltaria.platform.NativeStatHooks;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.EntityHitResult;

public final class GoetyWindStormCasting {
    private GoetyWindStormCasting() {}

    /**
     * With an enchanted focus, the focus potency is added to the staff potency when additive is
     * set and replaces it otherwise. Without an enchanted focus, the staff potency stands. For
     * example, staff 2 and focus 3 give 5 when additive and 3 when replacing.
     */
    public static int flyingPotency(int staffPotency, boolean enchantedFocus, int focusPotency, boolean additive) {
        return enchantedFocus ? (additive ? staffPotency + focusPotency : focusPotency) : staffPotency;
    }

    public static boolean apply(
            EffectFocus focus,
            ServerLevel world,
            CastContext frame,
            SpellStats ars,
            ResourceCharge charge
    ) {
        if (!(frame.target() instanceof EntityHitResult hit) || !(hit.getEntity() instanceof LivingEntity target)
                || !GoetyChannelCasting.eligible(world, frame.caster(), target)) {
            return false;
        }
        Spell spell = (Spell) focus.spell();
        LivingEntity caster = frame.caster();
        // Pulses use this copy rather than the held stack.
        ItemStack staff = GoetyResources.staff(caster).copy();
        int base = ((IChargingSpell) spell).shotsNumber(caster, staff);
        // If scaling leaves zero or fewer ticks, no channel is started.
        int ticks = GoetyChannelCasting.boundedTicks(base, ars.getDurationMultiplier());
        if (ticks <= 0) {
            return false;
        }
        SpellStat stats = WandUtil.getStats(caster, spell);
        if (focus == EffectFocus.FLYING) {
            int potency = flyingPotency(
                    stats.getPotency(),
                    WandUtil.enchantedFocus(caster),
                    WandUtil.getPotencyLevel(caster),
                    NativeStatHooks.ADDITIVE_FLYING
            );
            stats.setPotency(Math.max(0, potency + (int) ars.getAmpMultiplier()));
        } else if (focus == EffectFocus.WHIRLWIND) {
            // Whirlwind ignores the stat's own potency and starts from the focus level, or from
            // zero without an enchanted focus.
            int potency = WandUtil.enchantedFocus(caster) ? WandUtil.getPotencyLevel(caster) : 0;
            stats.setPotency(Math.max(0, potency + (int) ars.getAmpMultiplier()));
            stats.setRadius(stats.getRadius() + ars.getAoeMultiplier()
                    + (WandUtil.enchantedFocus(caster) ? NativeEffectHooks.radius(caster) : 0));
            // The right-staff bonus is counted only for this validity check and is not stored in
            // the stats.
            double area = stats.getRadius() + (spell.rightStaff(staff) ? 1 : 0);
            if (!Double.isFinite(area) || area <= 0.0) {
                return false;
            }
        } else if (focus == EffectFocus.SHOCKING) {
            stats.setPotency(Math.max(0, stats.getPotency() + (int) ars.getAmpMultiplier()));
            stats.setBurning(stats.getBurning() + ars.getBuffCount(AugmentBurning.INSTANCE));
        } else {
            return false;
        }

        GoetyNativeGeometry.View view = new GoetyNativeGeometry.View(
                frame.withExecutor(target),
                target,
                spell,
                null,
                stats
        );
        // Each pulse re-enters the geometry scope, so the target view applies only while the
        // breath result runs.
        Runnable pulse = () -> GoetyNativeGeometry.scoped(view, () -> {
            NativeBreathHooks.result(spell, world, caster, staff, stats);
            return null;
        });
        return GoetyChannelCasting.start(
                focus,
                world,
                frame,
                target,
                spell,
                stats,
                charge,
                new GoetyChannelCasting.Program(ticks, 1, pulse, () -> { },
                        spell.CastingSound(caster), spell.loopSound(caster))
        );
    }
}
