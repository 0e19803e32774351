/*
 * Starts a channelled corrupted beam from a living entity hit by the cast. It returns false
 * without casting when the hit is not an eligible living entity or the bounded duration is not
 * positive. The beam's damage comes from the caster's spell stats with the amplification added.
 * The beam is bound to a keep-going check covering an open flag, an expiry tick, the glyph toggle,
 * eligibility and the charge account. The channel program spawns the beam on its first run and
 * keeps going while the beam exists, and its stop callback clears the flag and discards the beam.
 */
package dev.peltaria.casting;

import com.Polarice3.Goety.api.magic.IChargingSpell;
import com.Polarice3.Goety.common.entities.ModEntityType;
import com.Polarice3.Goety.common.entities.projectiles.CorruptedBeam;
import com.Polarice3.Goety.common.magic.Spell;
import com.Polarice3.Goety.common.magic.SpellStat;
import com.Polarice3.Goety.utils.WandUtil;
import com.hollingsworth.arsnouveau.api.spell.SpellStats;

import dev.arsconflux.api.context.CastContext;
import dev.arsconflux.api.resource.ResourceCharge;
import dev.peltaria.GlyphCatalog;
import dev.peltaria.api.EffectFocus;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.EntityHitResult;

public final class GoetyCorruptedBeamCasting {
  private GoetyCorruptedBeamCasting() {}

  public static boolean apply(ServerLevel world, CastContext frame, SpellStats ars, ResourceCharge charge) {
    if (!(frame.target() instanceof EntityHitResult hit) || !(hit.getEntity() instanceof LivingEntity host)
        || !GoetyChannelCasting.eligible(world, frame.caster(), host)) {
      return false;
    }
    EffectFocus focus = EffectFocus.CORRUPTED_BEAM;
    Spell spell = (Spell) focus.spell();
    ItemStack staff = GoetyResources.staff(frame.caster()).copy();
    int ticks = GoetyChannelCasting.boundedTicks(((IChargingSpell) spell).shotsNumber(frame.caster(), staff),
        ars.getDurationMultiplier());
    if (ticks <= 0) {
      return false;
    }
    com.Polarice3.Goety.common.magic.SpellStat stats = WandUtil.getStats(frame.caster(), spell);
    // The amplification is truncated toward zero before it is added, and the sum is floored at 0:
    // potency 2 with amp 1.7 gives 3, and potency 1 with amp -3 gives 0.
    stats.setPotency(Math.max(0, stats.getPotency() + (int) ars.getAmpMultiplier()));
    float extraDamage = stats.getPotency();
    if (WandUtil.enchantedFocus(frame.caster())) {
      extraDamage += WandUtil.getPotencyLevel(frame.caster()) / 2f;
    }
    CorruptedBeam beam = new CorruptedBeam(ModEntityType.CORRUPTED_BEAM.get(), world, host);
    beam.setExtraDamage(extraDamage);
    beam.setItemBase(false);
    long expires = world.getGameTime() + ticks;
    // A one-element array lets the lambdas below change the flag, which a plain local captured by
    // a lambda could not do.
    boolean[] open = {true};
    ((ManagedBeam) beam).peltaRia$bindBeam(frame.withExecutor(host), () -> open[0]
        && world.getGameTime() < expires
        && GlyphCatalog.CORRUPTED_BEAM.isEnabled()
        && GoetyChannelCasting.eligible(world, frame.caster(), host)
        && (charge.amount() <= 0 || charge.account().free() || charge.account().canSpend(1)));
    boolean[] spawned = {false};
    return GoetyChannelCasting.start(focus, world, frame, host, spell, stats, charge,
        new GoetyChannelCasting.Program(ticks, 1, () -> {
          if (!spawned[0]) {
            // Spawning is retried on each run until addFreshEntity accepts the beam, and once it
            // is spawned it is ticked at once.
            spawned[0] = world.addFreshEntity(beam);
            if (spawned[0]) beam.tick();
          }
          return spawned[0] && !beam.isRemoved();
        }, () -> {}, spell.CastingSound(frame.caster()), spell.loopSound(frame.caster()), () -> !beam.isRemoved(),
        () -> { open[0] = false; beam.discard(); }));
  }
}
