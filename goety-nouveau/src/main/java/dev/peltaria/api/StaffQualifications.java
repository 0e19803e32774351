/*
 * Lets registered providers widen the staves and spell schools that a non-player caster counts as
 * qualified for, and stores the merged result on a copy of the caster's staff. apply gathers every
 * provider's Qualification and merges them by union. It writes the result through
 * QualifiedStaffAccess only when it differs from what the staff already carries, and read fetches
 * it back.
 */
package dev.peltaria.api;

import com.Polarice3.Goety.api.items.magic.IWand;
import com.Polarice3.Goety.api.magic.SpellType;

import dev.peltaria.casting.QualifiedStaffAccess;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class StaffQualifications {
   /**
    * Uses the same copy-on-write scheme as a snapshot but is never sorted, so providers run in
    * registration order. Merging is a union, so the order does not change the result.
    */
   private static volatile List<StaffQualifications.Provider> providers = List.of();

   public static synchronized void register(ResourceLocation id, Function<LivingEntity, StaffQualifications.Qualification> lookup) {
      Objects.requireNonNull(id);
      Objects.requireNonNull(lookup);
      if (providers.stream().anyMatch(p -> p.id().equals(id))) {
         throw new IllegalArgumentException("Duplicate staff qualification provider: " + id);
      } else {
         ArrayList<StaffQualifications.Provider> next = new ArrayList<>(providers);
         next.add(new StaffQualifications.Provider(id, lookup));
         providers = List.copyOf(next);
      }
   }

   /**
    * Returns the given stack unchanged for a null caster, a player, no providers, an empty merge,
    * or a merge equal to the stack's current qualification. Otherwise it returns a new stack and
    * leaves the argument untouched.
    */
   public static ItemStack apply(LivingEntity caster, ItemStack nativeStaff) {
      if (caster == null) {
         return nativeStaff;
      } else if (caster instanceof Player) {
         return nativeStaff;
      } else if (providers.isEmpty()) {
         return nativeStaff;
      } else {
         StaffQualifications.Qualification qualification = StaffQualifications.Qualification.NONE;

         for (StaffQualifications.Provider provider : providers) {
            StaffQualifications.Qualification extra = provider.lookup().apply(caster);
            // A provider that returns null adds nothing, the same as returning NONE.
            if (extra != null) {
               qualification = qualification.merge(extra);
            }
         }

         if (qualification.empty()) {
            return nativeStaff;
         } else if (qualification.equals(read(nativeStaff))) {
            return nativeStaff;
         } else {
            // An empty staff is replaced by a fresh goety:dark_wand stack, so the qualification
            // has an item to be stored on.
            ItemStack copy = nativeStaff.isEmpty()
               ? new ItemStack(
                  BuiltInRegistries.ITEM
                     .get(ResourceLocation.fromNamespaceAndPath("goety", "dark_wand"))
               )
               : nativeStaff.copy();
            // If that registry lookup gives an empty stack, the empty copy is returned with
            // nothing stored on it.
            if (!copy.isEmpty()) {
               ((QualifiedStaffAccess)copy).peltaRia$qualification(qualification);
            }

            return copy;
         }
      }
   }

   public static StaffQualifications.Qualification read(ItemStack staff) {
      return staff instanceof QualifiedStaffAccess access ? access.peltaRia$qualification() : null;
   }

   private StaffQualifications() {
   }

   private static record Provider(ResourceLocation id, Function<LivingEntity, StaffQualifications.Qualification> lookup) {
   }

   public record Qualification(Set<SpellType> schools, Set<ResourceLocation> items, boolean allStaves) {
      public static final StaffQualifications.Qualification NONE = new StaffQualifications.Qualification(Set.of(), Set.of(), false);
      public static final StaffQualifications.Qualification ALL = new StaffQualifications.Qualification(EnumSet.allOf(SpellType.class), Set.of(), true);

      /**
       * Set.copyOf makes both sets immutable and rejects null elements, so later edits to the
       * caller's sets cannot leak in.
       */
      public Qualification {
         schools = Set.copyOf(schools);
         items = Set.copyOf(items);
      }

      /**
       * Set.of throws IllegalArgumentException on a repeated school, so each school must be passed
       * only once.
       */
      public static StaffQualifications.Qualification schools(SpellType... schools) {
         return new StaffQualifications.Qualification(Set.of(schools), Set.of(), false);
      }

      public static StaffQualifications.Qualification items(ResourceLocation... items) {
         return new StaffQualifications.Qualification(Set.of(), Set.of(items), false);
      }

      public boolean empty() {
         return this.schools.isEmpty() && this.items.isEmpty() && !this.allStaves;
      }

      /**
       * Only IWand items can match, and schools are ignored here, so a qualification that lists
       * only schools and not allStaves matches no item.
       */
      public boolean matches(Item item) {
         return item instanceof IWand && (this.allStaves || this.items.contains(BuiltInRegistries.ITEM.getKey(item)));
      }

      /**
       * A school matches if it is listed, if allStaves is set, or if any listed item is an IWand
       * whose getSpellTypes contains it. A listed wand therefore grants every school it reports.
       */
      public boolean matches(SpellType school) {
         if (this.schools.contains(school) || this.allStaves) {
            return true;
         } else {
            for (ResourceLocation id : this.items) {
               if (BuiltInRegistries.ITEM.get(id) instanceof IWand wand && wand.getSpellTypes().contains(school)) {
                  return true;
               }
            }

            return false;
         }
      }

      /**
       * Unions both sets and ORs allStaves, so merging with NONE gives an equal value and merging
       * with ALL sets allStaves.
       */
      private Qualification merge(StaffQualifications.Qualification other) {
         HashSet<SpellType> mergedSchools = new HashSet<>(this.schools);
         mergedSchools.addAll(other.schools);
         HashSet<ResourceLocation> mergedItems = new HashSet<>(this.items);
         mergedItems.addAll(other.items);
         return new StaffQualifications.Qualification(mergedSchools, mergedItems, this.allStaves || other.allStaves);
      }
   }
}
