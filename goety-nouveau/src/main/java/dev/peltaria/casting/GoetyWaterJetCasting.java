/*
 * Channels Goety's water jet from a living target, shown by a ChannelBeamEntity bound to that
 * target. The length comes from the spell's shot count scaled through
 * GoetyChannelCasting.boundedTicks. Potency and burning are raised by the Ars augments. The beam
 * stays bound while a gate holds: the channel is still open, it has not expired, the glyph is
 * enabled, the target is still eligible, and the charge is either zero, free, or able to spend 1.
 * On each tick the display is added to the world if it is not yet added, and the breath result
 * runs inside a geometry view that forwards observations to the display. The stop callback closes
 * the gate and discards the display.
 */
package dev.peltaria.casting;

import com.Polarice3.Goety.api.magic.IChargingSpell;
import com.Polarice3.Goety.common.magic.Spell;
import com.Polarice3.Goety.common.magic.SpellStat;
import com.Polarice3.Goety.utils.WandUtil;
import com.hollingsworth.arsnouveau.api.spell.SpellStats;

import dev.arsconflux.api.context.CastContext;
import dev.arsconflux.api.resource.ResourceCharge;
import dev.peltaria.GlyphCatalog;
import dev.peltaria.api.EffectFocus;
import dev.peltaria.entity.ChannelBeamEntity;
import dev.peltaria.entity.GoetyBeamDisplay;
import dev.peltaria.entity.GoetyEntities;
import dev.peltaria.glyph.AugmentBurning;
import dev.peltaria.platform.NativeBreathHooks;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.EntityHitResult;

/** Channels Goety's water jet from a living target, shown through a channel beam entity. */
public final class GoetyWaterJetCasting {
    private GoetyWaterJetCasting() {}

    public static boolean apply(ServerLevel world, CastContext frame, SpellStats ars,
            ResourceCharge charge) {
        if (!(frame.target() instanceof EntityHitResult entity) || !(entity.getEntity() instanceof LivingEntity target)
                || !GoetyChannelCasting.eligible(world, frame.caster(), target)) return false;
        EffectFocus focus = EffectFocus.WATER_JET;
        Spell spell = (Spell) focus.spell();
        ItemStack staff = GoetyResources.staff(frame.caster()).copy();
        int total = ((IChargingSpell)spell).shotsNumber(frame.caster(), staff);
        int ticks = GoetyChannelCasting.boundedTicks(total, ars.getDurationMultiplier());
        if (ticks <= 0) return false;
        SpellStat stats = WandUtil.getStats(frame.caster(), spell);
        stats.setPotency(Math.max(0, stats.getPotency() + (int)ars.getAmpMultiplier()));
        // Each Burning augment on the Ars spell adds one to the burning stat.
        stats.setBurning(stats.getBurning() + ars.getBuffCount(AugmentBurning.INSTANCE));
        float ratio = WandUtil.enchantedFocus(frame.caster())
                ? 0.4f + WandUtil.getPotencyLevel(frame.caster()) / 5f * .2f : 0.4f;
        ChannelBeamEntity display = GoetyEntities.CHANNEL_BEAM.get().create(world);
        // The expiry is an absolute game time, so the gate turns false once ticks game ticks have
        // passed, however many channel ticks actually ran.
        long expires = world.getGameTime() + ticks;
        // These are single-element arrays so the lambdas can change them: open is cleared by the
        // stop callback, and joined records whether the display entity is in the world.
        boolean[] open = {true}, joined = {false};
        display.bind(target, GoetyBeamDisplay.WATER, ticks, ratio, () -> open[0] && world.getGameTime() < expires
                && GlyphCatalog.WATER_JET.isEnabled()
                && GoetyChannelCasting.eligible(world, frame.caster(), target)
                && (charge.amount() == 0 || charge.account().free() || charge.account().canSpend(1)));
        GoetyNativeGeometry.View geometry = new GoetyNativeGeometry.View(frame.withExecutor(target),
                target, spell, display::observe);
        return GoetyChannelCasting.start(focus, world, frame, target, spell, stats, charge,
                new GoetyChannelCasting.Program(ticks, 1, () -> {
                    // The display is added to the world only on the first tick, then kept. If
                    // adding fails, each later tick tries again and reports false.
                    if (!joined[0]) joined[0] = world.addFreshEntity(display);
                    // Returning false from the tick signals that the beam could not run, either
                    // because it never joined the world or because it has since been removed.
                    if (!joined[0] || display.isRemoved()) return false;
                    GoetyNativeGeometry.scoped(geometry, () -> {
                        NativeBreathHooks.result(spell, world, frame.caster(), staff, stats);
                        return null;
                    });
                    return true;
                },
                () -> {}, spell.CastingSound(frame.caster()), spell.loopSound(frame.caster()),
                () -> !display.isRemoved(), () -> { open[0] = false; display.discard(); }));
    }
}
