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
import dev.arsconflux.api.glyph.ArsSpellAccess;
import dev.arsconflux.api.projectile.CarrierRegistry;
import dev.peltaria.api.BoltFocus;
import dev.peltaria.api.FocusSpells;
import dev.peltaria.glyph.GoetyBoltGlyph;
import dev.peltaria.glyph.GoetyEffectGlyph;
import dev.peltaria.network.ChantStatePayload;
import dev.peltaria.platform.ActiveCastingPlatform;
import dev.peltaria.platform.GoetyConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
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
    */
   private static ResourceLocation focus(AbstractSpellPart part) {
      if (part instanceof GoetyEffectGlyph effect) {
         return effect.focus().focusId();
      } else {
         return part instanceof GoetyBoltGlyph glyph ? glyph.focus().focusId() : null;
      }
   }

   /**
    * Keeps recipe order and duplicates, one entry per focus glyph.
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
         return Math.max(0, (Integer)SpellConfig.IlluminateChargeUp.get());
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

      for (ResourceLocation id : focuses(request.spell())) {
         // Focus ids that resolve to no spell add no entry, so this list can be shorter than the
         // focus list.
         FocusSpells.read(id).ifPresent(spell -> result.add(preparationTicks(spell, request.caster(), staff)));
      }

      return List.copyOf(result);
   }

   /**
    * Only real players get cooldowns, and creative players only when configured. The ServerPlayer
    * casts below rely on this check passing first.
    */
   private boolean cooldowns(ActiveCastRequest request) {
      return GoetyConfig.cooldownsEnabled()
         && ActiveCastingPlatform.realPlayer(request.caster())
         && (!((ServerPlayer)request.caster()).isCreative() || GoetyConfig.creativeCooldown());
   }

   @Override
   public boolean allowed(ActiveCastRequest request) {
      return this.rejection(request) == null;
   }

   @Override
   public CastRejection rejection(ActiveCastRequest request) {
      // Without cooldowns nothing is rejected.
      if (!this.cooldowns(request)) {
         return null;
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

   @Override
   public void released(ActiveCastRequest request, List<Spell> recipes) {
      if (this.cooldowns(request)) {
         ServerPlayer player = (ServerPlayer)request.caster();
         LinkedHashSet<ResourceLocation> distinct = new LinkedHashSet<>();

         for (Spell recipe : recipes) {
            distinct.addAll(focuses(recipe));
         }

         // Each distinct focus across all released recipes starts its cooldown once; rapid-fire
         // and grapple spells start none.
         for (ResourceLocation id : distinct) {
            FocusSpells.read(id).ifPresent(spell -> {
               if (!rapidFire(spell)) {
                  if (!(spell instanceof GrappleSpell)) {
                     // A negative spell cooldown is clamped to 0.
                     int ticks = Math.max(0, spell.spellCooldown(player));
                     GoetyFocusCooldowns.atLeast(player, BuiltInRegistries.ITEM.get(id), ticks);
                  }
               }
            });
         }
      }
   }

   @Override
   public void chantProgress(ActiveCastRequest request, UUID token, int duration, int remaining) {
      // Progress goes only to server players who are still connected.
      if (request.caster() instanceof ServerPlayer player && !player.hasDisconnected()) {
         ActiveCastingPlatform.chant(player, new ChantStatePayload(token, duration, remaining));
      }
   }
}
