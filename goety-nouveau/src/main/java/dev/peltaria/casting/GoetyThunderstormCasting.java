/*
 * Starts a channelled Goety thunderstorm on a living target that GoetyChannelCasting.eligible
 * accepts. The channel length comes from the spell's own cast duration, less its first 20 ticks,
 * scaled by the Ars duration multiplier. Potency and radius are shifted by the Ars amplify and
 * area augments. Each channel tick calls useSpell with a counter that starts at 20, so the spell
 * resumes where the skipped opening would have ended. Every call runs inside a geometry view that
 * treats the target as the executor.
 */
package dev.peltaria.casting;

import com.Polarice3.Goety.common.magic.Spell;
import com.Polarice3.Goety.common.magic.SpellStat;
import com.Polarice3.Goety.utils.WandUtil;
import com.hollingsworth.arsnouveau.api.spell.SpellStats;

import dev.arsconflux.api.context.CastContext;
import dev.arsconflux.api.resource.ResourceCharge;
import dev.peltaria.api.EffectFocus;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.EntityHitResult;

/** Starts a Goety thunderstorm channel on a living target, scaled by the Ars augments. */
public final class GoetyThunderstormCasting {
    private GoetyThunderstormCasting() {}

    public static boolean apply(ServerLevel world, CastContext frame, SpellStats ars, ResourceCharge charge) {
        if (!(frame.target() instanceof EntityHitResult entity) || !(entity.getEntity() instanceof LivingEntity target)
                || !GoetyChannelCasting.eligible(world, frame.caster(), target)) return false;
        EffectFocus focus = EffectFocus.THUNDERSTORM;
        Spell spell = (Spell) focus.spell();
        ItemStack staff = GoetyResources.staff(frame.caster()).copy();
        // The first 20 ticks are dropped, and the counter below starts at 20 to match them; a cast
        // duration of 100 leaves 80 ticks.
        int visible = Math.max(0, spell.castDuration(frame.caster(), staff) - 20);
        // The scale is floored at zero, so a multiplier of -1 or lower yields 0 and the cast is
        // refused. For example, 80 ticks with a multiplier of 0.3 gives 104.
        double exact = visible * Math.max(0d, 1d + ars.getDurationMultiplier());
        if (!Double.isFinite(exact) || exact <= 0) return false;
        // Rounds up so that a fractional length still gets its last tick, and caps the result so
        // the cast to int cannot overflow.
        int ticks = (int)Math.min(Integer.MAX_VALUE, Math.ceil(exact));
        SpellStat stats = WandUtil.getStats(frame.caster(), spell);
        // The amplify value is truncated toward zero before it is added, so 1.7 adds 1 and -0.5
        // adds nothing; the total never drops below zero.
        stats.setPotency(Math.max(0, stats.getPotency() + (int)ars.getAmpMultiplier()));
        stats.setRadius(Math.max(0, stats.getRadius() + (float)ars.getAoeMultiplier()));
        GoetyNativeGeometry.View geometry = new GoetyNativeGeometry.View(frame.withExecutor(target), target, spell);
        // This is a one-element array so the lambda can advance it; each call passes the current
        // value and then increments it, giving 20, 21, 22 and so on.
        int[] progress = {20};
        Runnable progressive = () -> GoetyNativeGeometry.scoped(geometry, () -> {
            spell.useSpell(world, frame.caster(), staff, progress[0]++, stats);
            return null;
        });
        return GoetyChannelCasting.start(focus, world, frame, target, spell, stats, charge,
                new GoetyChannelCasting.Program(ticks, 1, progressive,
                () -> GoetyNativeGeometry.scoped(geometry, () -> {
                    spell.useParticle(world, frame.caster(), staff);
                    return null;
                }), spell.CastingSound(frame.caster()), null));
    }
}
