/*
 * Summons Burning Hoglins for a Goety summon spell cast through a shared cast context. The count
 * is capped by the spell's free summon slots, and hoglin life and explosion bonus come from native
 * defaults plus Ars multipliers. One hoglin is placed beside the target point, or two on opposite
 * sides when the caster holds the spell's matching staff. Each hoglin needs loaded ground inside
 * build height and a collision-free spot before it is added. The spell's summon bookkeeping and
 * sound run only if at least one spawn succeeds, which is also the return value.
 */
package dev.peltaria.casting;

import com.Polarice3.Goety.common.entities.ModEntityType;
import com.Polarice3.Goety.common.entities.neutral.BurningHoglin;
import com.Polarice3.Goety.common.magic.SummonSpell;
import com.Polarice3.Goety.init.ModSounds;
import com.Polarice3.Goety.utils.BlockFinder;
import com.Polarice3.Goety.utils.WandUtil;
import com.hollingsworth.arsnouveau.api.spell.SpellStats;

import dev.arsconflux.api.context.CastContext;
import dev.arsconflux.api.execution.ExecutionAnchor;
import dev.arsconflux.api.targeting.Allies;
import dev.peltaria.api.NativeSpellStats;
import dev.peltaria.platform.NativeEffectHooks;
import dev.peltaria.platform.NativeSummonHooks;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntitySelector;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Summons burning hoglins beside the target point for a Goety summon spell, limited by the
 * caster's remaining summon slots.
 */
public final class GoetyHoggingCasting {
    private GoetyHoggingCasting() {
    }

    public static boolean apply(ServerLevel world, CastContext frame, SummonSpell spell,
            NativeSpellStats defaults, SpellStats ars) {
        LivingEntity caster = frame.caster();
        LivingEntity owner = NativeSummonHooks.owner(caster);
        // Free slots are the summon limit minus servants already owned by the resolved owner. The
        // result never goes below zero.
        int remaining = Math.max(0, spell.summonLimit()
                - GoetyServantCasting.owned(world, owner, spell).size());
        if (remaining == 0) {
            return false;
        }

        // Duration and radius are clamped before the enchanted-focus bonuses are added.
        // Negative totals are floored at 0, and a duration of 0 or a non-finite radius after the
        // focus bonuses aborts the cast.
        int duration = Math.max(0, defaults.duration() + (int) ars.getDurationMultiplier());
        double radius = Math.max(0D, defaults.radius() + ars.getAoeMultiplier());
        if (WandUtil.enchantedFocus(caster)) {
            duration += NativeEffectHooks.duration(caster) + NativeSummonHooks.additionalDuration(caster);
            radius += NativeEffectHooks.radius(caster) * 0.5D;
        }
        if (duration <= 0 || !Double.isFinite(radius)) {
            return false;
        }

        Vec3 center = frame.target() instanceof EntityHitResult hit
                ? hit.getEntity().position() : frame.target().getLocation();
        if (!Double.isFinite(center.lengthSqr())) {
            return false;
        }
        // Facing comes from the incoming direction, otherwise from the caster's look. It is
        // flattened to the horizontal plane and falls back to +Z when straight up or down.
        Vec3 direction = frame.incomingDirection();
        if (direction == null || !Double.isFinite(direction.lengthSqr())
                || direction.horizontalDistanceSqr() < 1.0E-8D) {
            direction = ExecutionAnchor.viewDirection(caster);
        }
        // Only the horizontal heading matters; if even the view direction is vertical, +Z
        // is used so side is never zero.
        direction = new Vec3(direction.x, 0D, direction.z).normalize();
        if (direction.lengthSqr() < 1.0E-8D) {
            direction = new Vec3(0D, 0D, 1D);
        }
        // The side vector is horizontal, perpendicular to the facing and 2 blocks long, so (0,0,1)
        // gives (2,0,0). The first hoglin goes at +side, the second at -side.
        Vec3 side = new Vec3(direction.z, 0D, -direction.x).scale(2D);

        ItemStack staff = GoetyResources.staff(caster);
        boolean paired = spell.rightStaff(staff);
        int count = Math.min(remaining, paired ? 2 : 1);
        boolean added = false;
        // A hit entity becomes the hoglin's target only if it is alive, in this level, hostile to
        // the caster, and not in creative or spectator mode. Otherwise the spell picks the target.
        LivingEntity target = frame.target() instanceof EntityHitResult targetHit
                && targetHit.getEntity() instanceof LivingEntity living
                && living.isAlive() && living.level() == world && living != caster
                && !Allies.areAllies(caster, living)
                && EntitySelector.NO_CREATIVE_OR_SPECTATOR.test(living) ? living : null;

        for (int i = 0; i < count; i++) {
            BlockPos anchor = BlockPos.containing(
                    center.add(side.scale(i == 0 ? 1D : -1D)));
            if (!world.hasChunkAt(anchor) || anchor.getY() < world.getMinBuildHeight()
                    || anchor.getY() >= world.getMaxBuildHeight()) {
                continue;
            }
            // The ground position can fall outside build height, so it is checked again.
            BlockPos pos = BlockFinder.findGroundBelow(world, anchor);
            if (pos.getY() < world.getMinBuildHeight() || pos.getY() >= world.getMaxBuildHeight()) {
                continue;
            }
            BurningHoglin hoglin = ModEntityType.BURNING_HOGLIN.get().create(world);
            if (hoglin == null) {
                continue;
            }
            hoglin.setTrueOwner(owner);
            hoglin.setPos(Vec3.atBottomCenterOf(pos));
            // A hoglin the world rejects, or one that is obstructed, is
            // discarded, and the loop moves on to the other slot.
            if (world.getBlockCollisions(hoglin, hoglin.getBoundingBox()).iterator().hasNext()) {
                hoglin.discard();
                continue;
            }
            if (paired) {
                hoglin.setWindUpTime(10);
            }
            // The limited life is 100 per duration unit, computed as a long and capped at
            // Integer.MAX_VALUE. For example, duration 3 gives 300.
            hoglin.setLimitedLife((int) Math.min(Integer.MAX_VALUE, 100L * duration));
            hoglin.setExplosionPower(hoglin.getExplosionPower() + (float) radius);
            NativeSummonHooks.finalizeSpawn(world, hoglin, pos);
            if (target != null) {
                hoglin.setTarget(target);
            } else {
                spell.setTarget(caster, hoglin);
            }
            if (world.addFreshEntity(hoglin)) {
                spell.uponSummon(world, caster, staff, hoglin);
                // Only the first slot grants the advancement. If that hoglin fails to spawn, no
                // advancement is given.
                // The advancement is tied to the first slot only, so two paired
                // spawns grant it once.
                if (i == 0) {
                    spell.summonAdvancement(caster, hoglin);
                }
                added = true;
            } else {
                hoglin.discard();
            }
        }
        // Summon cooldown and sound are applied once, and only when at least one hoglin was added.
        if (added) {
            spell.SummonDown(caster);
            spell.playSound(world, caster, ModSounds.SUMMON_SPELL.get());
        }
        return added;
    }
}
