/*
 * Runs four Goety location foci against a shared cast target: earth fists, a ring of ice bouquets
 * for ghost fire, a life-leeching hit, and a launch of the caster or an ally. apply validates the
 * hit once, resolving an aimed entity to its position and rejecting dead, removed, foreign-world
 * or unloaded targets, then dispatches by focus. Each handler combines native default stats with
 * Ars amp, area and duration multipliers, adds enchanted-focus bonuses, and reports whether
 * anything actually spawned or landed. Damage and spawned entities are credited to the cast's
 * damage owner when one is set, otherwise to the caster.
 */
package dev.peltaria.casting;

import com.Polarice3.Goety.client.particles.AbsorbTrailParticleOption;
import com.Polarice3.Goety.client.particles.GatherTrailParticleOption;
import com.Polarice3.Goety.common.entities.ModEntityType;
import com.Polarice3.Goety.common.entities.projectiles.EarthFist;
import com.Polarice3.Goety.common.entities.projectiles.IceBouquet;
import com.Polarice3.Goety.common.magic.Spell;
import com.Polarice3.Goety.config.SpellConfig;
import com.Polarice3.Goety.init.ModSounds;
import com.Polarice3.Goety.utils.ColorUtil;
import com.Polarice3.Goety.utils.MathHelper;
import com.Polarice3.Goety.utils.MobUtil;
import com.Polarice3.Goety.utils.ModDamageSource;
import com.Polarice3.Goety.utils.SoundUtil;
import com.Polarice3.Goety.utils.WandUtil;
import com.hollingsworth.arsnouveau.api.spell.SpellStats;

import dev.arsconflux.api.context.CastContext;
import dev.arsconflux.api.execution.ExecutionAnchor;
import dev.arsconflux.api.targeting.Allies;
import dev.peltaria.api.EffectFocus;
import dev.peltaria.api.NativeSpellStats;
import dev.peltaria.platform.NativeEffectHooks;
import dev.peltaria.platform.NativeLocationHooks;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntitySelector;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class GoetyLocationEffects {
   private GoetyLocationEffects() {
   }

   public static boolean apply(EffectFocus focus, ServerLevel world, CastContext frame, Spell spell, NativeSpellStats defaults, SpellStats ars) {
      HitResult hit = frame.target();
      // An entity hit must be a living entity that is still valid here; a block hit or a miss
      // skips this check and uses the hit location.
      if (hit instanceof EntityHitResult hitEntity && (!(hitEntity.getEntity() instanceof LivingEntity living) || !valid(world, living))) {
         return false;
      } else {
         // selected stays null for non-entity hits, which makes leech and launch return false
         // through their own null checks.
         LivingEntity selected = hit instanceof EntityHitResult selectedHit ? (LivingEntity)selectedHit.getEntity() : null;
         Vec3 point = selected != null ? selected.position() : hit.getLocation();
         if (Double.isFinite(point.lengthSqr()) && world.hasChunkAt(BlockPos.containing(point))) {
            return switch (focus) {
               case EARTH_FIST -> earthFist(world, frame, spell, defaults, ars, point);
               case GHOST_FIRE -> ghostFire(world, frame, spell, defaults, ars, point);
               case LEECHING -> leech(world, frame, spell, defaults, ars, selected);
               case LAUNCH -> launch(world, frame, spell, defaults, ars, selected);
               default -> false;
            };
         } else {
            return false;
         }
      }
   }

   private static boolean valid(ServerLevel world, LivingEntity target) {
      return target.isAlive() && !target.isRemoved() && target.level() == world;
   }

   private static LivingEntity owner(CastContext frame) {
      return frame.damageOwner() != null ? frame.damageOwner() : frame.caster();
   }

   /**
    * null is rejected, so handlers can pass a possibly absent selected target straight in.
    */
   private static boolean enemy(CastContext frame, LivingEntity target) {
      return target != null
         && target != frame.caster()
         && EntitySelector.NO_CREATIVE_OR_SPECTATOR.test(target)
         && !Allies.areAllies(frame.caster(), target);
   }

   private static boolean earthFist(ServerLevel world, CastContext frame, Spell spell, NativeSpellStats defaults, SpellStats ars, Vec3 point) {
      LivingEntity caster = frame.caster();
      float potency = Math.max(0.0F, (float)defaults.potency() + (float)ars.getAmpMultiplier());
      double radius = Math.max(0.0, defaults.radius() + (double)ars.getAoeMultiplier());
      if (WandUtil.enchantedFocus(caster)) {
         potency += WandUtil.getPotencyLevel(caster);
         // The area bonus scales radius rather than adding to it: radius 2 with a bonus of 2
         // becomes 2 × (1 + 1) = 4.
         radius *= 1.0 + NativeEffectHooks.radius(caster) / 2.0;
      }

      boolean added = false;
      if (spell.rightStaff(GoetyResources.staff(caster))) {
         // The search box spans from the point down 4 blocks, widened by radius on every side, so
         // enemies standing below a raised point are still caught.
         AABB area = new AABB(point, point.add(0.0, -4.0, 0.0)).inflate(radius);

         for (LivingEntity target : world.getEntitiesOfClass(LivingEntity.class, area, entity -> valid(world, entity) && enemy(frame, entity))) {
            added |= fist(world, frame, spell, target.position(), potency);
         }

         // With the staff, one fist per enemy replaces the single fist; if no enemy got one,
         // control falls through to a fist at the point itself.
         if (added) {
            return true;
         }
      }

      return fist(world, frame, spell, point, potency);
   }

   private static boolean fist(ServerLevel world, CastContext frame, Spell spell, Vec3 point, float potency) {
      EarthFist fist = new EarthFist(world, point, owner(frame));
      fist.getPersistentData().putBoolean("goety_nouveau:ars_fist", true);
      fist.setExtraDamage(potency);
      fist.setWarmupDelayTicks(10);
      // The fist faces away from the caster; when the caster stands on the point, the incoming
      // direction and then the view direction are tried in turn.
      Vec3 direction = point.subtract(frame.caster().position());
      if (direction.horizontalDistanceSqr() < 1.0E-10) {
         direction = frame.incomingDirection();
      }

      if (direction.horizontalDistanceSqr() < 1.0E-10) {
         direction = ExecutionAnchor.viewDirection(frame.caster());
      }

      // Yaw is atan2(z, x) in degrees, so a heading of (0,0,1) gives 90.
      fist.setYRot((float)Math.toDegrees(Math.atan2(direction.z, direction.x)));
      if (!world.addFreshEntity(fist)) {
         return false;
      } else {
         world.playSound(null, point.x, point.y, point.z, (SoundEvent)ModSounds.RUMBLE.get(), spell.getSoundSource(), 1.0F, 1.0F);
         return true;
      }
   }

   private static boolean ghostFire(ServerLevel world, CastContext frame, Spell spell, NativeSpellStats defaults, SpellStats ars, Vec3 point) {
      LivingEntity caster = frame.caster();
      float potency = Math.max(0.0F, (float)defaults.potency() + (float)ars.getAmpMultiplier());
      int duration = Math.max(0, defaults.duration() + (int)ars.getDurationMultiplier());
      if (WandUtil.enchantedFocus(caster)) {
         potency += WandUtil.getPotencyLevel(caster);
         duration += NativeEffectHooks.duration(caster);
      }

      ItemStack staff = GoetyResources.staff(caster);
      // Offsets are relative to the target point; index 0 is always the centre and the only
      // bouquet marked as centre.
      ArrayList<Vec3> shape = new ArrayList<>();
      shape.add(Vec3.ZERO);
      // The tower layout is the centre, its eight square neighbours, and three bouquets at each
      // cardinal offset 3 away, spread 1.5 along the other axis: (0,0,3) also yields (1.5,0,3) and
      // (-1.5,0,3), 21 in all.
      if (NativeLocationHooks.ghostFireTower(staff)) {
         square(shape);

         for (Vec3 offset : List.of(
            new Vec3(0.0, 0.0, 3.0), new Vec3(0.0, 0.0, -3.0), new Vec3(3.0, 0.0, 0.0), new Vec3(-3.0, 0.0, 0.0)
         )) {
            shape.add(offset);
            shape.add(offset.add(offset.x == 0.0 ? 1.5 : 0.0, 0.0, offset.z == 0.0 ? 1.5 : 0.0));
            shape.add(offset.add(offset.x == 0.0 ? -1.5 : 0.0, 0.0, offset.z == 0.0 ? -1.5 : 0.0));
         }
      } else if (spell.rightStaff(staff)) {
         // With the matching staff, a 5% roll gives a plus of four around the centre; otherwise
         // the full 3×3 square of nine.
         if (world.random.nextFloat() <= 0.05F) {
            shape.addAll(List.of(new Vec3(1.5, 0.0, 0.0), new Vec3(-1.5, 0.0, 0.0), new Vec3(0.0, 0.0, 1.5), new Vec3(0.0, 0.0, -1.5)));
         } else {
            square(shape);
         }
      } else {
         // Without either staff bonus, a random quadrant picks a 2×2 block with the centre:
         // quadrant 0 gives x 1.5, z 1.5, and quadrant 3 gives x -1.5, z -1.5.
         int quadrant = world.random.nextInt(4);
         double x = quadrant < 2 ? 1.5 : -1.5;
         double z = quadrant % 2 == 0 ? 1.5 : -1.5;
         shape.add(new Vec3(0.0, 0.0, z));
         shape.add(new Vec3(x, 0.0, 0.0));
         shape.add(new Vec3(x, 0.0, z));
      }

      boolean added = false;

      for (int i = 0; i < shape.size(); i++) {
         // Each bouquet starts half a block above its spot and is then moved down to the ground;
         // spots in unloaded chunks are skipped rather than failing the cast.
         Vec3 position = point.add(shape.get(i)).add(0.0, 0.5, 0.0);
         if (world.hasChunkAt(BlockPos.containing(position))) {
            IceBouquet flower = ModEntityType.ICE_BOUQUET.get().create(world);
            if (flower != null) {
               flower.setOwner(owner(frame));
               flower.setPos(position);
               flower.setExtraDamage(potency);
               flower.addLifeSpan(MathHelper.secondsToTicks(duration));
               flower.setCenter(i == 0);
               MobUtil.moveDownToGround(flower);
               added |= world.addFreshEntity(flower);
            }
         }
      }

      if (added) {
         SoundUtil.playNecromancerSummon(caster);
      }

      return added;
   }

   /**
    * Adds the eight points of a 3×3 grid at 1.5 spacing, leaving out the centre that the caller
    * already added.
    */
   private static void square(List<Vec3> shape) {
      for (double x : new double[]{-1.5, 0.0, 1.5}) {
         for (double z : new double[]{-1.5, 0.0, 1.5}) {
            if (x != 0.0 || z != 0.0) {
               shape.add(new Vec3(x, 0.0, z));
            }
         }
      }
   }

   private static boolean leech(ServerLevel world, CastContext frame, Spell spell, NativeSpellStats defaults, SpellStats ars, LivingEntity target) {
      if (!enemy(frame, target)) {
         return false;
      } else {
         LivingEntity caster = frame.caster();
         // Base damage is the configured leech damage times Goety's damage multiplier, plus native
         // potency and Ars amp; enchanted foci add half the potency level, and a total of 0 or
         // less ends the cast.
         float damage = SpellConfig.LeechingDamage.get().floatValue() * WandUtil.damageMultiply() + (float)defaults.potency() + (float)ars.getAmpMultiplier();
         if (WandUtil.enchantedFocus(caster)) {
            damage += WandUtil.getPotencyLevel(caster) / 2.0F;
         }

         if (damage <= 0.0F) {
            return false;
         } else {
            ColorUtil color = new ColorUtil(ChatFormatting.DARK_RED);
            // Particles are sent before the hurt call, so the trail from the target's middle to
            // near the caster's eyes shows even when the damage is refused.
            Vec3 destination = new Vec3(caster.getRandomX(1.0), caster.getEyeY(), caster.getRandomZ(1.0));
            Vec3 start = target.position().add(0.0, target.getBbHeight() / 2.0, 0.0);
            world.sendParticles(new GatherTrailParticleOption(color, destination), start.x, start.y, start.z, 0, 0.0, 0.0, 0.0, 0.5);

            for (int i = 0; i < 8; i++) {
               world.sendParticles(
                  new AbsorbTrailParticleOption(destination, 11141120, 10),
                  target.getRandomX(1.0),
                  target.getRandomY(),
                  target.getRandomZ(1.0),
                  1,
                  0.0,
                  0.0,
                  0.0,
                  0.0
               );
            }

            // A refused hit returns false and skips the weakness and sound.
            if (!target.hurt(ModDamageSource.lifeLeech(owner(frame), owner(frame)), damage)) {
               return false;
            } else {
               if (spell.rightStaff(GoetyResources.staff(caster))) {
                  // Weakness at amplifier 0 for 60 ticks, given only with the matching staff.
                  target.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 60, 0));
               }

               spell.playSound(world, caster, (SoundEvent)ModSounds.SOUL_EAT.get());
               return true;
            }
         }
      }
   }

   private static boolean launch(ServerLevel world, CastContext frame, Spell spell, NativeSpellStats defaults, SpellStats ars, LivingEntity target) {
      LivingEntity caster = frame.caster();
      // Unlike the other handlers, launch acts only on the caster, an ally, or a mob whose owner
      // is the caster; anyone else, or a missing target, fails.
      if (target == null
         || target != caster
         && !Allies.areAllies(caster, target)
         && MobUtil.getOwner(target) != caster) {
         return false;
      } else {
         boolean staff = spell.rightStaff(GoetyResources.staff(caster));
         double potency = defaults.potency() + (double)ars.getAmpMultiplier();
         if (WandUtil.enchantedFocus(caster)) {
            potency += NativeLocationHooks.launchPotency(caster, staff);
         }

         // Power is the staff-dependent base plus potency times a per-potency factor; non-finite
         // or non-positive power launches nothing.
         double power = NativeLocationHooks.launchPower(staff) + potency * NativeLocationHooks.launchPotencyPower();
         if (Double.isFinite(power) && !(power <= 0.0)) {
            // The target is pushed along its own view direction; hurtMarked and hasImpulse flag
            // the velocity change for syncing, and fall distance is reset so the launch starts
            // with no stored fall.
            target.hurtMarked = true;
            target.setOnGround(false);
            target.setDeltaMovement(ExecutionAnchor.viewDirection(target).scale(power));
            target.hasImpulse = true;
            target.fallDistance = 0.0F;
            spell.playSound(world, target, (SoundEvent)ModSounds.WIND.get(), 2.0F, 1.0F);
            return true;
         } else {
            return false;
         }
      }
   }
}
