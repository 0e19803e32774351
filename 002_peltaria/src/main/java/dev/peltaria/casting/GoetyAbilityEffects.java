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
    private GoetyAbilityEffects() {}

    public static boolean apply(EffectFocus focus, ServerLevel world, CastContext frame, SpellStats stats) {
        Vec3 point = frame.target() instanceof EntityHitResult hit ? hit.getEntity().position() : frame.target().getLocation();
        BlockPos pos = BlockPos.containing(point);
        if (!world.hasChunkAt(pos)) return false;
        // Results are credited to the frame's damage owner when one is set; otherwise the caster
        // owns them.
        LivingEntity owner = frame.damageOwner() != null ? frame.damageOwner() : frame.caster();

        if (focus == EffectFocus.HELL_CLOUD || focus == EffectFocus.VOID_LIGHTNING_TRAP || focus == EffectFocus.HYSTERIA)
            return GoetyBossAbilities.apply(focus, world, frame, stats);

        if (focus == EffectFocus.SNARELING_TRAP) {
            SnarelingGoop trap = frame.target() instanceof EntityHitResult trapHit
                    ? new SnarelingGoop(world, owner, trapHit.getEntity())
                    : new SnarelingGoop(world, owner, pos);
            // Lifespan is 60 ticks plus 20 per whole duration multiplier, floored at 1: a
            // multiplier of 2 gives 100 ticks, and one of -5 gives -40, which is raised to 1.
            trap.setLifeSpan(Math.max(1, 60 + 20 * (int) stats.getDurationMultiplier()));
            return world.addFreshEntity(trap);
        }

        if (focus == EffectFocus.BERSERK_CLOUD) {
            BerserkFungus fungus = new BerserkFungus(frame.caster(), world);
            fungus.setPos(point);
            fungus.setOwner(owner);
            if (!world.addFreshEntity(fungus)) return false;
            ((ProjectileHitAccess) fungus).peltaRia$hit(frame.target());
            return true;
        }

        if (focus == EffectFocus.BONE_PULL) {
            // Radius is 3.5 blocks plus the AoE multiplier, never below 0.1; the search box
            // reaches that far horizontally but only 1 block up and down.
            double radius = Math.max(0.1, 3.5 + stats.getAoeMultiplier());
            boolean applied = false;
            for (LivingEntity target : world.getEntitiesOfClass(LivingEntity.class, new AABB(point, point).inflate(radius, 1, radius))) {
                // The caster, dead entities and the caster's allies are skipped; the result is
                // true only if at least one entity was pulled.
                if (target == frame.caster() || !target.isAlive() || Allies.areAllies(frame.caster(), target)) continue;
                Vec3 direction = target.position().subtract(point).normalize();
                MobUtil.pull(target, direction.x, direction.y, direction.z);
                target.playSound(ModSounds.GRAVITY.get());
                world.sendParticles(new TeleportInShockwaveParticleOption(), target.getX(), target.getY() + 0.25,
                        target.getZ(), 0, 0, 0, 0, 0.5);
                applied = true;
            }
            return applied;
        }

        // For block hits the brew targets the struck block rather than the block containing the
        // hit point.
        if (frame.target() instanceof BlockHitResult blockHit) pos = blockHit.getBlockPos();
        // Any focus reaching here must have an ability registered for its glyph, or orElseThrow
        // throws.
        AbilitySpells.Ability ability = AbilitySpells.ability(focus.glyph).orElseThrow();
        BrewEffect brew = ability.brewEffect();
        int amplifier = Math.max(0, (int) stats.getAmpMultiplier());
        int area = Math.max(0, (int) stats.getAoeMultiplier());
        if (focus == EffectFocus.THORN_TRAP) {
            if (!(frame.target() instanceof EntityHitResult thornHit)
                    || !(thornHit.getEntity() instanceof LivingEntity target) || !target.isAlive()) return false;
            brew.applyEntityEffect(target, owner, owner, amplifier);
        } else {
            brew.applyBlockEffect(world, pos, owner, amplifier, area);
        }
        ItemStack bottle = BrewUtils.setCustomEffects(new ItemStack(ModItems.SPLASH_BREW.get()), List.of(),
                List.of(new BrewEffectInstance(brew, 1, amplifier)));
        BrewUtils.setAreaOfEffect(bottle, area);
        ModNetwork.sendToALL(new SAddBrewParticlesPacket(bottle, pos, false, brew.getColor()));
        return true;
    }
}
