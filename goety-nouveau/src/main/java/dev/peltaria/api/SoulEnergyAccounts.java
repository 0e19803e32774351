/*
 * Keeps a priority-ordered registry of lookups that find a soul-energy ResourceAccount for a
 * living entity. register adds providers, and find asks them in order and returns the first
 * account found.
 */
package dev.peltaria.api;

import dev.arsconflux.api.resource.ResourceAccount;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.function.Function;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public final class SoulEnergyAccounts {
   /**
    * The list is copy-on-write: readers loop over an immutable snapshot without locking, while the
    * synchronized register swaps in a whole new list.
    */
   private static volatile List<SoulEnergyAccounts.Provider> providers = List.of();

   public static synchronized void register(
      ResourceLocation id, int priority, Function<LivingEntity, ResourceAccount> lookup
   ) {
      Objects.requireNonNull(id);
      Objects.requireNonNull(lookup);
      if (providers.stream().anyMatch(p -> p.id().equals(id))) {
         throw new IllegalArgumentException("Duplicate soul-energy provider: " + id);
      } else {
         ArrayList<SoulEnergyAccounts.Provider> next = new ArrayList<>(providers);
         next.add(new SoulEnergyAccounts.Provider(id, priority, lookup));
         // Sorts higher priority first and breaks ties by id string. For example, priorities 10
         // and 5 put the provider with 10 first.
         next.sort(Comparator.comparingInt(SoulEnergyAccounts.Provider::priority).reversed().thenComparing(p -> p.id().toString()));
         providers = List.copyOf(next);
      }
   }

   public static ResourceAccount find(LivingEntity actor) {
      // Null actors, players and client-side entities always get null, so providers only run for
      // server-side entities that are not players.
      if (actor != null && !(actor instanceof Player) && !actor.level().isClientSide) {
         for (SoulEnergyAccounts.Provider provider : providers) {
            ResourceAccount account = provider.lookup().apply(actor);
            if (account != null) {
               return account;
            }
         }

         return null;
      } else {
         return null;
      }
   }

   private SoulEnergyAccounts() {
   }

   private static record Provider(ResourceLocation id, int priority, Function<LivingEntity, ResourceAccount> lookup) {
   }
}
