/*
 * Runs Goety's own Pulverize and Scatter spell code for an Ars cast, with Goety's stat block
 * adjusted by the Ars AoE, amplify and duration augments. Pulverize needs a loaded, in-bounds
 * block hit and runs blockResult once. Scatter checks its origin and duration. It then either
 * calls SpellResult once, or, with a matching staff, starts a repeating program through
 * GoetyChannelCasting on an eligible living host. Every spell call runs inside
 * GoetyNativeGeometry.scoped with a View, whose spawn callback tells the caller whether anything
 * was created.
 */
package dev.peltaria.casting;

import com.Polarice3.Goety.common.magic.Spell;
import com.Polarice3.Goety.common.magic.SpellStat;
import com.Polarice3.Goety.common.magic.spells.geomancy.PulverizeSpell;
import com.Polarice3.Goety.utils.MathHelper;
import com.Polarice3.Goety.utils.WandUtil;
import com.hollingsworth.arsnouveau.api.spell.SpellStats;

import dev.arsconflux.api.context.CastContext;
import dev.arsconflux.api.resource.ResourceCharge;
import dev.peltaria.api.EffectFocus;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

/** Casts the Pulverize and Scatter geomancy spells. */
public final class GoetyGeomancyCasting {
    private GoetyGeomancyCasting() {
    }

    /**
     * Returns false for any focus other than PULVERIZE or SCATTER.
     */
    public static boolean apply(final EffectFocus focus, final ServerLevel world,
            final CastContext frame, final SpellStats ars, final ResourceCharge charge) {
        final LivingEntity caster = frame.caster();
        final Spell spell = (Spell) focus.spell();
        // The staff is copied so the spell calls work on their own stack, not the held one.
        final ItemStack staff = GoetyResources.staff(caster).copy();
        final SpellStat stats = WandUtil.getStats(caster, spell);
        // The Ars AoE adds to Goety's radius for both spells, floored at 0.
        stats.setRadius(Math.max(0.0, stats.getRadius() + ars.getAoeMultiplier()));
        if (focus == EffectFocus.PULVERIZE) {
            if (!(frame.target() instanceof BlockHitResult block)
                    || !world.isInWorldBounds(block.getBlockPos())
                    || !world.hasChunkAt(block.getBlockPos())) {
                return false;
            }
            final var pulverize = (PulverizeSpell) (Object) spell;
            // Goety's own block check must pass before any effect runs.
            if (!pulverize.rightBlock(world, caster, block.getBlockPos(), block.getDirection(), stats)) {
                return false;
            }
            // Pulverize reports success once blockResult has run, whatever it changed.
            return GoetyNativeGeometry.scoped(
                    new GoetyNativeGeometry.View(frame, caster, spell), () -> {
                pulverize.blockResult(world, caster, staff,
                        block.getBlockPos(), block.getDirection(), stats);
                return true;
            });
        }
        if (focus != EffectFocus.SCATTER) {
            return false;
        }
        // A dead, removed or other-dimension entity target rejects the cast; block and miss
        // targets pass this check.
        if (frame.target() instanceof EntityHitResult entity
                && (!entity.getEntity().isAlive() || entity.getEntity().isRemoved()
                || entity.getEntity().level() != world)) {
            return false;
        }
        final Vec3 point = frame.origin();
        // The cast origin, not the target, must be finite, in world bounds and in a loaded chunk.
        if (!Double.isFinite(point.lengthSqr()) || !world.isInWorldBounds(BlockPos.containing(point))
                || !world.hasChunkAt(BlockPos.containing(point))) {
            return false;
        }
        stats.setPotency(Math.max(0, stats.getPotency() + (int) ars.getAmpMultiplier()));
        // Duration is truncated and floored, so a base of 0 plus a 0.5 multiplier gives (int) 0.5
        // = 0, and the cast fails.
        stats.setDuration(Math.max(0, stats.getDuration() + (int) ars.getDurationMultiplier()));
        if (stats.getDuration() <= 0) {
            return false;
        }
        // Single-element arrays let the lambdas below record results.
        final boolean[] spawned = {false};
        final boolean[] succeeded = {false};
        final LivingEntity[] host = {caster};
        // With a matching staff, the target must be an eligible living entity; it becomes the host
        // that the spell runs from.
        if (spell.rightStaff(staff)) {
            if (!(frame.target() instanceof EntityHitResult entity)
                    || !(entity.getEntity() instanceof LivingEntity living)
                    || !GoetyChannelCasting.eligible(world, caster, living)) {
                return false;
            }
            host[0] = living;
        }
        // The view's spawn callback sets spawned[0] whenever the spell creates something.
        final var view = new GoetyNativeGeometry.View(frame.withExecutor(host[0]), host[0], spell,
                spawn -> spawned[0] = true, stats);
        if (spell.rightStaff(staff)) {
            final int interval = MathHelper
                    .secondsToTicks(4.15F) / 14;
            final int totalTicks = spell.castDuration(caster, staff);
            // The shot count is the cast duration divided by the interval, rounded up and at least
            // 1. For example, 60 ticks at an interval of 5 gives 12 shots.
            final int shots = (int) Math.max(1L,
                    ((long) totalTicks + interval - 1L) / interval);
            final int[] firedTicks = {0};
            return GoetyChannelCasting.start(focus, world, frame, host[0], spell, stats, charge,
                    new GoetyChannelCasting.Program(shots, interval, () -> GoetyNativeGeometry.scoped(view, () -> {
                // Each shot clears spawned, passes the ticks fired so far as the use tick, then
                // advances that tick. succeeded keeps whether any shot spawned.
                spawned[0] = false;
                spell.useSpell(world, caster, staff, firedTicks[0], stats);
                firedTicks[0] += interval;
                succeeded[0] |= spawned[0];
                return spawned[0];
            }), () -> GoetyNativeGeometry.scoped(view, () -> {
                spell.useParticle(world, view.host(), staff);
                return null;
            }), null, null, () -> true, () -> {
                // The cooldown is applied only if at least one shot spawned something.
                if (succeeded[0]) {
                    GoetyFocusCooldowns.atLeast(caster,
                            BuiltInRegistries.ITEM.get(focus.focusId()),
                            spell.spellCooldown(caster));
                }
            }));
        }
        // The single cast succeeds only if SpellResult reported a spawn through the view.
        return GoetyNativeGeometry.scoped(view, () -> {
            spell.SpellResult(world, caster, staff, stats);
            return spawned[0];
        });
    }
}
