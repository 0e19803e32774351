/*
 * Carries out one EffectFocus at the spell's target and returns whether anything took effect. The
 * point is the hit entity's position or the hit location, and casts into unloaded chunks fail at
 * once. Hell cloud, void lightning trap and hysteria go to GoetyBossAbilities. Snareling, berserk
 * and bone-pull foci spawn or pull entities here. Every other focus is handled as a brew ability,
 * which applies its BrewEffect and broadcasts splash particles to all clients.
 */
package dev.peltaria.casting;

import com.Polarice3.Goety.client.particles.TeleportInShockwaveParticleOption;
import com.Polarice3.Goety.common.effects.brew.BrewEffect;
import com.Polarice3.Goety.common.effects.brew.BrewEffectInstance;
import com.Polarice3.Goety.common.entities.projectiles.BerserkFungus;
import com.Polarice3.Goety.common.entities.projectiles.SnarelingGoop;
import com.Polarice3.Goety.common.items.ModItems;
import com.Polarice3.Goety.common.network.ModNetwork;
import com.Polarice3.Goety.common.network.server.SAddBrewParticlesPacket;
import com.Polarice3.Goety.init.ModSounds;
import com.Polarice3.Goety.utils.BrewUtils;
import com.Polarice3.Goety.utils.MobUtil;
import com.hollingsworth.arsnouveau.api.spell.SpellStats;

import dev.arsconflux.api.context.CastContext;
import dev.arsconflux.api.targeting.Allies;
import dev.peltaria.api.AbilitySpells;
import dev.peltaria.api.EffectFocus;
import dev.peltaria.mixin.ProjectileHitAccess;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public final class GoetyAbilityEffects {
   private GoetyAbilityEffects() {
   }

   /**
    * Returns false when nothing took effect: unloaded chunk, rejected spawn, no target pulled, or
    * a thorn trap without a living hit.
    */
   public static boolean apply(EffectFocus focus, ServerLevel world, CastContext frame, SpellStats stats) {
      // Entity hits use the entity's position, not the exact hit location.
      Vec3 point = frame.target() instanceof EntityHitResult hit ? hit.getEntity().position() : frame.target().getLocation();
      BlockPos pos = BlockPos.containing(point);
      // Nothing is spawned or applied in an unloaded chunk.
      if (!world.hasChunkAt(pos)) {
         return false;
      } else {
         // Effects are attributed to the damage owner when set, otherwise to the caster.
         LivingEntity owner = frame.damageOwner() != null ? frame.damageOwner() : frame.caster();
         // The boss-derived abilities have their own engine; left to the brew path below they
         // would throw "Not a brew".
         if (focus == EffectFocus.HELL_CLOUD || focus == EffectFocus.VOID_LIGHTNING_TRAP || focus == EffectFocus.HYSTERIA)
            return GoetyBossAbilities.apply(focus, world, frame, stats);

         if (focus == EffectFocus.SNARELING_TRAP) {
            SnarelingGoop trap = frame.target() instanceof EntityHitResult entityHit
               ? new SnarelingGoop(world, owner, entityHit.getEntity())
               : new SnarelingGoop(world, owner, pos);
            // 60 ticks plus 20 per whole duration multiplier; e.g. 2.7 truncates to 2, giving 100.
            // The floor of 1 keeps negative multipliers from giving zero or less.
            trap.setLifeSpan(Math.max(1, 60 + 20 * (int)stats.getDurationMultiplier()));
            return world.addFreshEntity(trap);
         } else if (focus == EffectFocus.BERSERK_CLOUD) {
            BerserkFungus fungus = new BerserkFungus(frame.caster(), world);
            fungus.setPos(point);
            fungus.setOwner(owner);
            // The impact is forced only after the fungus was added; a rejected spawn reports
            // failure.
            if (!world.addFreshEntity(fungus)) {
               return false;
            } else {
               // Trigger the fungus impact right away at the cast target
               ((ProjectileHitAccess)fungus).peltaRia$hit(frame.target());
               return true;
            }
         } else if (focus == EffectFocus.BONE_PULL) {
            // 3.5 plus the AOE multiplier, at least 0.1; e.g. -1 gives 2.5. Vertical reach stays 1
            // block regardless.
            double radius = Math.max(0.1, 3.5 + stats.getAoeMultiplier());
            boolean applied = false;

            for (LivingEntity target : world.getEntitiesOfClass(LivingEntity.class, new AABB(point, point).inflate(radius, 1.0, radius))) {
               // The caster, dead entities and the caster's allies are skipped.
               if (target != frame.caster() && target.isAlive() && !Allies.areAllies(frame.caster(), target)) {
                  Vec3 direction = target.position().subtract(point).normalize();
                  MobUtil.pull(target, direction.x, direction.y, direction.z);
                  target.playSound(ModSounds.GRAVITY.get());
                  world.sendParticles(new TeleportInShockwaveParticleOption(), target.getX(), target.getY() + 0.25, target.getZ(), 0, 0.0, 0.0, 0.0, 0.5);
                  applied = true;
               }
            }

            return applied;
         } else {
            // Block hits target the hit block itself, not the block containing the hit point.
            if (frame.target() instanceof BlockHitResult blockHit) {
               pos = blockHit.getBlockPos();
            }

            // Every other focus must map to a registered ability, or this throws.
            AbilitySpells.Ability ability = AbilitySpells.ability(focus.glyph).orElseThrow();
            BrewEffect brew = ability.brewEffect();
            // Multipliers are truncated to whole levels and clamped at 0.
            int amplifier = Math.max(0, (int)stats.getAmpMultiplier());
            int area = Math.max(0, (int)stats.getAoeMultiplier());
            if (focus == EffectFocus.THORN_TRAP) {
               // A thorn trap needs a living entity hit; any other target fails.
               if (!(frame.target() instanceof EntityHitResult entityHit) || !(entityHit.getEntity() instanceof LivingEntity target) || !target.isAlive()) {
                  return false;
               }

               brew.applyEntityEffect(target, owner, owner, amplifier);
            } else {
               brew.applyBlockEffect(world, pos, owner, amplifier, area);
            }

            // A splash brew stack only carries the effect data for the particle packet
            ItemStack bottle = BrewUtils.setCustomEffects(new ItemStack(ModItems.SPLASH_BREW.get()), List.of(), List.of(new BrewEffectInstance(brew, 1, amplifier)));
            BrewUtils.setAreaOfEffect(bottle, area);
            ModNetwork.sendToALL(new SAddBrewParticlesPacket(bottle, pos, false, brew.getColor()));
            return true;
         }
      }
   }
}
