/*
 * Connects Goety foci to the active-casting framework: it recognises spells whose parts carry a
 * Goety focus, reports chant lengths and enforces and records focus cooldowns. Every query gets
 * its focus ids from the recipe's parts through focus, then resolves each id to a Goety spell with
 * FocusSpells.read. Cooldown checks, quotes and recording all pass through usesCooldowns first,
 * and rapid-fire bolt spells are exempt from cooldowns throughout. rejection reads the cooldown
 * state that released writes through GoetyFocusCooldowns after a cast.
 */
package dev.peltaria.casting;

import com.Polarice3.Goety.api.magic.IChargingSpell;
import com.Polarice3.Goety.api.magic.ISpell;
import com.Polarice3.Goety.common.magic.spells.abyss.PrismaBeamSpell;
import com.Polarice3.Goety.common.magic.spells.geomancy.QuakingSpell;
import com.Polarice3.Goety.common.magic.spells.geomancy.ScatterSpell;
import com.Polarice3.Goety.common.magic.spells.utility.IlluminateSpell;
import com.Polarice3.Goety.common.magic.spells.void_spells.VoidShockSpell;
import com.Polarice3.Goety.common.magic.spells.wild.GrappleSpell;
import com.Polarice3.Goety.config.SpellConfig;
import com.Polarice3.Goety.utils.SEHelper;
import com.hollingsworth.arsnouveau.api.spell.AbstractSpellPart;
import com.hollingsworth.arsnouveau.api.spell.Spell;

import dev.arsconflux.api.casting.ActiveCastProvider;
import dev.arsconflux.api.casting.ActiveCastRequest;
import dev.arsconflux.api.casting.ActiveCasts;
import dev.arsconflux.api.casting.CastRejection;
import dev.arsconflux.api.casting.CastingTiming;
import dev.arsconflux.api.casting.CooldownQuote;
import dev.arsconflux.api.glyph.ArsSpellAccess;
import dev.arsconflux.api.projectile.CarrierRegistry;
import dev.peltaria.api.BoltFocus;
import dev.peltaria.api.FocusSpells;
import dev.peltaria.compat.NativeFocusIndex;
import dev.peltaria.glyph.GoetyBoltGlyph;
import dev.peltaria.glyph.GoetyEffectGlyph;
import dev.peltaria.glyph.NativeFocusGlyph;
import dev.peltaria.network.ChantStatePayload;
import dev.peltaria.platform.ActiveCastingPlatform;
import dev.peltaria.platform.GoetyConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Links Goety focus glyphs to active casting: chant length, cooldown checks, and cooldowns started
 * on release.
 */
public final class GoetyActiveCastProvider implements ActiveCastProvider {
   public static void register() {
      ActiveCasts.register(CarrierRegistry.id("goety_nouveau:active_casting"), new GoetyActiveCastProvider());
   }

   /**
    * Null for glyphs that carry no Goety focus.
    * Maps a native focus glyph, effect glyph or bolt glyph to its focus item id; any other part
    * yields null, and callers ignore it.
    */
   private static ResourceLocation focus(AbstractSpellPart part) {
      if (part instanceof NativeFocusGlyph nativeFocus) return nativeFocus.focusId();

      if (part instanceof GoetyEffectGlyph effect) {
         return effect.focus().focusId();
      } else {
         return part instanceof GoetyBoltGlyph glyph ? glyph.focus().focusId() : null;
      }
   }

   /**
    * Keeps recipe order and duplicates, one entry per focus glyph.
    * Ids come back in recipe order with duplicates kept; callers that need each focus only once
    * wrap the list in a LinkedHashSet.
    */
   private static List<ResourceLocation> focuses(Spell recipe) {
      ArrayList<ResourceLocation> result = new ArrayList<>();

      for (AbstractSpellPart part : ArsSpellAccess.parts(recipe)) {
         ResourceLocation id = focus(part);
         if (id != null) {
            result.add(id);
         }
      }

      return result;
   }

   @Override
   public boolean supports(Spell spell) {
      return !focuses(spell).isEmpty();
   }

   @Override
   public boolean chantingEnabled(ActiveCastRequest request) {
      return GoetyConfig.chantingEnabled();
   }

   // Continuously charging bolt spells fire without preparation or cooldown
   public static boolean rapidFire(ISpell spell) {
      // Matched by exact class, so subclasses of a bolt spell do not count.
      return spell instanceof IChargingSpell charging && charging.everCharge() && Arrays.stream(BoltFocus.values()).anyMatch(focus -> focus.spell().getClass() == spell.getClass());
   }

   /**
    * Chant ticks before a focus fires, never negative; the listed spells override the spell's own
    * charge or cast duration.
    * The checks run in this order: rapid-fire spells and prisma beams need no preparation, void
    * shock always takes 10 ticks, quaking uses its default duration, illuminate uses its
    * configured charge-up, and scatter needs none when the staff suits it. Other charging spells
    * use castUp and the rest use castDuration, all floored at 0.
    */
   public static int preparationTicks(ISpell spell, LivingEntity caster, ItemStack staff) {
      if (rapidFire(spell)) {
         return 0;
      } else if (spell instanceof PrismaBeamSpell) {
         return 0;
      } else if (spell instanceof VoidShockSpell) {
         return 10;
      } else if (spell instanceof QuakingSpell) {
         return Math.max(0, spell.defaultCastDuration());
      } else if (spell instanceof IlluminateSpell) {
         return Math.max(0, SpellConfig.IlluminateChargeUp.get());
      } else if (spell instanceof ScatterSpell scatter && scatter.rightStaff(staff)) {
         return 0;
      } else {
         return spell instanceof IChargingSpell charging ? Math.max(0, charging.castUp(caster, staff)) : Math.max(0, spell.castDuration(caster, staff));
      }
   }

   @Override
   public List<Integer> chantTicks(ActiveCastRequest request) {
      ArrayList<Integer> result = new ArrayList<>();
      ItemStack staff = GoetyResources.staff(request.caster());

      for (AbstractSpellPart part : ArsSpellAccess.parts(request.spell())) {
         var id = focus(part);
         // Native focus glyphs add no chant time; each other focus part adds one entry, so a
         // focus repeated in the recipe is counted once per occurrence.
         if (id == null || part instanceof NativeFocusGlyph) continue;

         // Focus ids that resolve to no spell add no entry, so this list can be shorter than the
         // focus list.
         FocusSpells.read(id).ifPresent(spell -> result.add(preparationTicks(spell, request.caster(), staff)));
      }

      return List.copyOf(result);
   }

   /**
    * Cooldowns apply only when enabled in config. Non-player casters always get them; among
    * players only real ones do, and creative players only when configured. The ServerPlayer cast
    * in rejection relies on this check passing first.
    */
   private boolean usesCooldowns(ActiveCastRequest request) {
      if (!(request.caster() instanceof Player)) {
         return GoetyConfig.cooldownsEnabled();
      }

      return GoetyConfig.cooldownsEnabled()
         && ActiveCastingPlatform.realPlayer(request.caster())
         && (!((ServerPlayer)request.caster()).isCreative() || GoetyConfig.creativeCooldown());
   }

   @Override
   public boolean allowed(ActiveCastRequest request) {
      return this.rejection(request) == null;
   }

   /**
    * Null allows the cast. Casters that are not ServerPlayers are judged from cooldowns and
    * rejected with the longest positive remaining time. Players are checked once per distinct
    * focus item against SEHelper, also reporting the longest remaining time; on a tie the first
    * focus in recipe order is kept.
    */
   @Override
   public CastRejection rejection(ActiveCastRequest request) {
      // Without cooldowns nothing is rejected.
      if (!this.usesCooldowns(request)) {
         return null;
      } else if (!(request.caster() instanceof ServerPlayer)) {
         // Other casters have no SEHelper cooldowns to check, so they are judged from the quotes
         // and rejected with the longest positive wait, without a focus name.
         return cooldowns(request).stream()
            .filter(q -> q.remaining() > 0)
            .max(Comparator.comparingLong(CooldownQuote::remaining))
            .map(q -> new CastRejection(null, q.remaining()))
            .orElse(null);
      } else {
         ServerPlayer player = (ServerPlayer)request.caster();
         CastRejection selected = null;

         // Duplicates collapse so each focus is checked once; rapid-fire spells and unknown ids
         // never block.
         for (ResourceLocation id : new LinkedHashSet<>(focuses(request.spell()))) {
            if (!FocusSpells.read(id).map(GoetyActiveCastProvider::rapidFire).orElse(false)) {
               // The focus id doubles as an item id; an id with no item yields an empty stack and
               // is skipped.
               ItemStack focus = new ItemStack(BuiltInRegistries.ITEM.get(id));
               if (!focus.isEmpty() && SEHelper.isOnCooldown(player, focus)) {
                  long ticks = GoetyFocusCooldowns.remaining(player, focus.getItem());
                  // Reports the focus with the longest wait; e.g. 40 and 100 ticks left gives 100.
                  if (selected == null || ticks > selected.remainingTicks()) {
                     selected = CastRejection.cooldown(focus.getHoverName(), ticks);
                  }
               }
            }
         }

         return selected;
      }
   }

   /**
    * Records a cooldown once per distinct focus across all released recipes, skipping native
    * foci, rapid-fire spells and grapple; atLeast receives the spell's own cooldown, floored at
    * 0.
    */
   @Override
   public void released(ActiveCastRequest request, List<Spell> recipes) {
      if (this.usesCooldowns(request)) {
         LivingEntity caster = request.caster();
         LinkedHashSet<ResourceLocation> distinct = new LinkedHashSet<>();

         for (Spell recipe : recipes) {
            distinct.addAll(focuses(recipe));
         }

         // Each distinct focus across all released recipes starts its cooldown once; rapid-fire
         // and grapple spells start none.
         for (ResourceLocation id : distinct) {
            FocusSpells.read(id).ifPresent(spell -> {
               // Native foci start none here either: NativeFocusCasts writes their cooldown itself.
               if (NativeFocusIndex.all().stream().anyMatch(g -> g.focusId().equals(id))) return;
               if (!rapidFire(spell)) {
                  if (!(spell instanceof GrappleSpell)) {
                     // A negative spell cooldown is clamped to 0.
                     int ticks = Math.max(0, spell.spellCooldown(caster));
                     GoetyFocusCooldowns.atLeast(caster, BuiltInRegistries.ITEM.get(id), ticks);
                  }
               }
            });
         }
      }
   }

   /**
    * One quote per distinct focus, rapid-fire spells excluded; empty when cooldowns do not apply.
    */
   @Override public List<CooldownQuote> cooldowns(ActiveCastRequest request) {
      if (!usesCooldowns(request)) return List.of();
      var result = new ArrayList<CooldownQuote>();
      for (var id : new LinkedHashSet<>(focuses(request.spell()))) {
         FocusSpells.read(id).ifPresent(spell -> {
            if (rapidFire(spell)) return;
            long remaining = GoetyFocusCooldowns.remaining(request.caster(), BuiltInRegistries.ITEM.get(id));
            // The quoted total is the spell cooldown after CastingTiming.cooldownTicks adjusts
            // it for the caster, while remaining is read directly from GoetyFocusCooldowns.
            int ticks = CastingTiming.cooldownTicks(request.caster(), Math.max(0, spell.spellCooldown(request.caster())));
            result.add(new CooldownQuote(id, ticks, remaining));
         });
      }
      return List.copyOf(result);
   }

   @Override
   public void chantProgress(ActiveCastRequest request, UUID token, int duration, int remaining) {
      // Progress goes only to server players who are still connected.
      if (request.caster() instanceof ServerPlayer player && !player.hasDisconnected()) {
         ActiveCastingPlatform.chant(player, new ChantStatePayload(token, duration, remaining));
      }
   }
}
