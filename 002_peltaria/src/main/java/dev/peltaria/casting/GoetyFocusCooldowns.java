/*
 * Keeps per-focus cooldowns for Goety focus casts, stored by caster kind: real server players use
 * Goety's own focus cooldown store, and other living casters use a persistent namespace keyed by
 * the focus item's registry id. enabled gates writes, atLeast raises a cooldown only when the
 * current one is shorter, and nativeWrite rescales other cooldown writes unless atLeast's own
 * write is in progress.
 */
package dev.peltaria.casting;

import com.Polarice3.Goety.utils.SEHelper;

import dev.arsconflux.api.casting.ActiveCasts;
import dev.arsconflux.api.casting.CastingTiming;
import dev.arsconflux.api.casting.PersistentCooldowns;
import dev.arsconflux.api.projectile.CarrierRegistry;
import dev.peltaria.platform.ActiveCastingPlatform;
import dev.peltaria.platform.GoetyConfig;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;

public final class GoetyFocusCooldowns {
   private static final PersistentCooldowns.Namespace MOBS = PersistentCooldowns.register(CarrierRegistry.id("goety_nouveau:mob_casting"), "goety_nouveau_mob_cooldowns");
   /**
    * True only during atLeast's player write, then restored; while true, nativeWrite returns ticks
    * unchanged, so that already-scaled write is not scaled again.
    */
   private static final ThreadLocal<Boolean> FINAL_WRITE = new ThreadLocal<Boolean>();

   private GoetyFocusCooldowns() {
   }

   public static boolean enabled(LivingEntity caster) {
      return caster != null
         && !caster.level().isClientSide
         && GoetyConfig.cooldownsEnabled()
         && ActiveCasts.cooldownsEnabled(caster)
         && (!(caster instanceof Player) || ActiveCastingPlatform.realPlayer(caster) && (!((ServerPlayer)caster).isCreative() || GoetyConfig.creativeCooldown()));
   }

   public static int remaining(LivingEntity actor, Item focus) {
      if (actor instanceof ServerPlayer player) {
         return remaining(player, focus);
      } else {
         // The persistent value is clamped to Integer.MAX_VALUE before narrowing to int.
         return (int)Math.min(2147483647L, MOBS.remaining(actor, BuiltInRegistries.ITEM.getKey(focus).toString()));
      }
   }

   public static int remaining(ServerPlayer player, Item focus) {
      // Goety's store is serialized into records and scanned for a matching Item id; no match
      // reads as 0, and negative times also read as 0.
      ListTag records = new ListTag();
      SEHelper.getFocusCoolDown(player).save(records);

      for (int i = 0; i < records.size(); i++) {
         CompoundTag record = records.getCompound(i);
         if (record.getInt("Item") == Item.getId(focus)) {
            return Math.max(0, record.getInt("Time"));
         }
      }

      return 0;
   }

   public static void atLeast(LivingEntity caster, Item focus, int ticks) {
      // Ticks are scaled first and a result of 0 or less writes nothing; a player is written only
      // when their current cooldown is shorter than the scaled value.
      int adjusted = CastingTiming.cooldownTicks(caster, ticks);
      if (adjusted > 0 && enabled(caster) && !(caster instanceof Player)) {
         MOBS.extendRaw(caster, BuiltInRegistries.ITEM.getKey(focus).toString(), adjusted);
      } else if (adjusted > 0 && enabled(caster) && remaining(caster, focus) < adjusted) {
         // The previous flag is restored rather than cleared, so a nested call on this thread
         // keeps the outer write marked.
         Boolean previous = FINAL_WRITE.get();
         FINAL_WRITE.set(true);

         try {
            SEHelper.addCooldown((ServerPlayer)caster, focus, adjusted);
         } finally {
            if (previous == null) {
               FINAL_WRITE.remove();
            } else {
               FINAL_WRITE.set(previous);
            }
         }
      }
   }

   public static int nativeWrite(Player player, int ticks) {
      return !Boolean.TRUE.equals(FINAL_WRITE.get()) && NativeFocusScope.current(player) != null ? CastingTiming.cooldownTicks(player, ticks) : ticks;
   }
}
