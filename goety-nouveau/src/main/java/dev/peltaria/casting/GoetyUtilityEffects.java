/*
 * Applies four Goety utility spells straight at the cast target instead of through projectiles.
 * The target point must be finite and in a loaded chunk. Potency, duration and radius are combined
 * from the native stats and the Ars augments; each is floored at zero, and the enchanted-focus
 * bonuses are added after that floor. Sensing buffs the caster or an ally. Rotation turns the hit
 * block. Charge reports success only if a snapshot of health, absorption or the charged effect
 * changed on some affected entity. Trembling pushes and slows every non-allied entity around the
 * point.
 */
package dev.peltaria.casting;

import com.Polarice3.Goety.client.particles.CircleExplodeParticleOption;
import com.Polarice3.Goety.client.particles.SmashParticleOption;
import com.Polarice3.Goety.common.magic.Spell;
import com.Polarice3.Goety.common.magic.spells.geomancy.RotationSpell;
import com.Polarice3.Goety.common.magic.spells.storm.ChargeSpell;
import com.Polarice3.Goety.init.ModSounds;
import com.Polarice3.Goety.utils.ColorUtil;
import com.Polarice3.Goety.utils.MathHelper;
import com.Polarice3.Goety.utils.MobUtil;
import com.Polarice3.Goety.utils.WandUtil;
import com.hollingsworth.arsnouveau.api.spell.SpellStats;

import dev.arsconflux.api.context.CastContext;
import dev.arsconflux.api.targeting.Allies;
import dev.peltaria.api.EffectFocus;
import dev.peltaria.api.NativeSpellStats;
import dev.peltaria.platform.NativeEffectHooks;

import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntitySelector;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/** Applies Goety's sensing, rotation, charge and trembling spells directly at the cast target. */
public final class GoetyUtilityEffects {
    private GoetyUtilityEffects() {}

    public static boolean apply(EffectFocus kind, ServerLevel world, CastContext context, Spell spell,
            NativeSpellStats stats, SpellStats ars) {
        HitResult target = context.target(); LivingEntity caster = context.caster();
        Vec3 result = target instanceof EntityHitResult e ? e.getEntity().position() : target.getLocation();
        if (!Double.isFinite(result.lengthSqr()) || !world.hasChunkAt(BlockPos.containing(result))) return false;
        // This is non-null only for a living, alive entity in this same level; block hits and
        // other entities leave it null.
        LivingEntity entity = target instanceof EntityHitResult e && e.getEntity() instanceof LivingEntity living
                && living.isAlive() && living.level() == world ? living : null;
        ItemStack staff = GoetyResources.staff(caster);
        int potency = Math.max(0, stats.potency() + (int)ars.getAmpMultiplier());
        int duration = Math.max(0, stats.duration() + (int)ars.getDurationMultiplier());
        // Adds the area augment before truncating, so a radius of 2 with an augment of 1.5 gives
        // 3.
        int radius = Math.max(0, (int)(stats.radius() + ars.getAoeMultiplier()));
        if (WandUtil.enchantedFocus(caster)) {
            potency += WandUtil.getPotencyLevel(caster); duration += NativeEffectHooks.duration(caster);
            radius += NativeEffectHooks.radius(caster);
        }
        return switch (kind) {
            case SENSING -> {
                // The && binds tighter than ||, so the cast is refused when there is no entity,
                // when the duration is zero, or when the entity is neither the caster nor an ally
                // of the caster.
                if (entity == null || duration <= 0 || entity != caster && !Allies.areAllies(caster, entity)) yield false;
                // The duration is held in seconds and converted to ticks here.
                boolean changed = entity.addEffect(NativeEffectHooks.sensing(MathHelper.secondsToTicks(duration), potency));
                if (changed) spell.playSound(world, entity, ModSounds.DIRT_DEBRIS.get()); yield changed;
            }
            case ROTATION -> {
                // For a player caster, the block must be one the player may interact with; other
                // casters skip this check.
                if (!(target instanceof BlockHitResult block) || caster instanceof Player player && !world.mayInteract(player, block.getBlockPos())) yield false;
                boolean changed = RotationSpell.blockCanRotate(world, block.getBlockPos(), block.getDirection());
                if (changed) ((RotationSpell)spell).blockResult(world, caster, staff, block.getBlockPos(), block.getDirection(), stats.nativeCopy());
                yield changed;
            }
            case CHARGE -> {
                if (entity == null) yield false;
                // With the right staff, every living entity within 48 blocks of the target (24
                // when it is not thundering) counts; otherwise only the target does.
                List<LivingEntity> targets = spell.rightStaff(staff) ? world.getEntitiesOfClass(LivingEntity.class,
                        entity.getBoundingBox().inflate(world.isThundering() ? 48d : 24d)) : java.util.List.of(entity);
                HashMap<UUID, ChargeState> before = new HashMap<>();
                for (LivingEntity living : targets) before.put(living.getUUID(), ChargeState.of(living));
                ((ChargeSpell)spell).touchResult(world, caster, entity, staff, stats.nativeCopy());
                // Each target was put into the map above, so a snapshot that differs after
                // touchResult means the spell affected that entity.
                yield targets.stream().anyMatch(living -> !ChargeState.of(living).equals(before.get(living.getUUID())));
            }
            case TREMBLING -> trembling(world, context, spell, result, potency, duration,
                    spell.rightStaff(staff) ? radius * 2 : radius);
            default -> false;
        };
    }

    /**
     * Snapshots what the charge spell can alter; a missing charged effect is recorded as amplifier
     * -1 and duration 0, so gaining the effect counts as a change.
     */
    private record ChargeState(float health, float absorption, int amplifier, int duration) {
        static ChargeState of(LivingEntity living) {
            MobEffectInstance current = NativeEffectHooks.charged(living);
            return new ChargeState(living.getHealth(), living.getAbsorptionAmount(),
                    current == null ? -1 : current.getAmplifier(), current == null ? 0 : current.getDuration());
        }
    }

    private static boolean trembling(ServerLevel world, CastContext context, Spell spell, Vec3 result,
            int potency, int duration, int radius) {
        // Returns true whenever the radius and duration are positive, even if no entity was in
        // range.
        if (radius <= 0 || duration <= 0) return false;
        LivingEntity caster = context.caster(); ColorUtil colour = new ColorUtil(0xFFFFFF);
        world.sendParticles(new CircleExplodeParticleOption(colour.red(), colour.green(), colour.blue(), radius * 2, radius),
                result.x, result.y + 0.5, result.z, 0, 0d, 0d, 0d, 0d);
        world.sendParticles(new SmashParticleOption(colour, radius, 10), result.x, result.y + 1, result.z, 1, 0d, 0d, 0d, 0d);
        // When an entity was hit, the search box is built around its bounding box; otherwise it is
        // built around the bare point. Either box is then inflated by the radius.
        AABB box = context.target() instanceof EntityHitResult entity ? entity.getEntity().getBoundingBox()
                : new AABB(result, result);
        for (LivingEntity target : world.getEntitiesOfClass(LivingEntity.class, box.inflate(radius))) {
            if (target == caster || Allies.areAllies(caster, target) || !EntitySelector.NO_CREATIVE_OR_SPECTATOR.test(target)) continue;
            // The offsets are divided by the squared horizontal distance, floored at 0.001. For a
            // target 2 blocks east with potency 1, the x push is 2 / 4 * 5 = 2.5. A target exactly
            // at the centre gets no horizontal push.
            double x = target.getX() - result.x, z = target.getZ() - result.z, distance = Math.max(x * x + z * z, .001d);
            MobUtil.push(target, x / distance * (4 + potency), .2d, z / distance * (4 + potency));
            target.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, MathHelper.secondsToTicks(duration), potency));
            target.addEffect(new MobEffectInstance(MobEffects.DIG_SLOWDOWN, MathHelper.secondsToTicks(duration), potency));
        }
        world.playSound(null, result.x, result.y, result.z, ModSounds.WIND_HORN.get(), spell.getSoundSource(), 3f, 1f);
        return true;
    }
}
