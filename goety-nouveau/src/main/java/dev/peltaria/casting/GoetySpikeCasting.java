/*
 * Spawns spike entities in a line or in rings around a cast's impact point. apply resolves the
 * point, computes a Parameters record once with potency, burning and soul-eater values, and turns
 * the incoming direction into a horizontal heading. A sneaking caster gets concentric rings built
 * through ring. Otherwise spikes run outward in a line along the heading. Every placement goes
 * through spawn, which searches down for a sturdy floor before adding a Spike. The cast sound
 * plays only if at least one spike was added.
 */
package dev.peltaria.casting;

import com.Polarice3.Goety.common.entities.projectiles.Spike;
import com.Polarice3.Goety.common.magic.Spell;
import com.Polarice3.Goety.utils.WandUtil;
import com.hollingsworth.arsnouveau.api.spell.SpellStats;

import dev.arsconflux.api.context.CastContext;
import dev.peltaria.api.NativeSpellStats;
import dev.peltaria.glyph.AugmentBurning;
import dev.peltaria.platform.NativeEffectHooks;
import dev.peltaria.platform.NativeSummonHooks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

/** Adapts Goety's public spike patterns and factory to a native Ars cast frame. */
public final class GoetySpikeCasting {
    private GoetySpikeCasting() {}

    /** Cast-assembly inputs computed once before spike entities begin spawning. */
    private record Parameters(float potency, int burning, int soulEater) {}

    public static boolean apply(
            ServerLevel world,
            CastContext frame,
            Spell spell,
            NativeSpellStats defaults,
            SpellStats ars
    ) {
        LivingEntity caster = frame.caster();
        HitResult hit = frame.target();
        Vec3 point = hit instanceof EntityHitResult entityHit
                ? entityHit.getEntity().position()
                : hit.getLocation();
        // Rejects NaN or infinite coordinates before any block lookup is attempted.
        if (!Double.isFinite(point.lengthSqr())) {
            return false;
        }

        // With an enchanted focus, potency, burning, soul eater and a range bonus come from the
        // caster's gear; otherwise the defaults apply and soul eater is 0. Ars amplify and burning
        // augments are added in both cases, and potency and burning are each floored at zero.
        boolean gear = WandUtil.enchantedFocus(caster);
        boolean staff = spell.rightStaff(GoetyResources.staff(caster));
        Parameters p = new Parameters(
                Math.max(0.0F, (float) (gear ? WandUtil.getPotencyLevel(caster) : defaults.potency()) + (float) ars.getAmpMultiplier()),
                Math.max(0, (gear ? NativeSummonHooks.burning(caster) : defaults.burning()) + ars.getBuffCount(AugmentBurning.INSTANCE)),
                gear ? NativeEffectHooks.soulEater(caster) : 0
        );
        int range = Math.max(0, defaults.range() + (gear ? WandUtil.getRangeLevel(caster) : 0));
        Vec3 direction = frame.incomingDirection();
        // A vertical or zero incoming direction has no usable horizontal heading, so the caster's
        // look direction is used instead.
        if (direction.horizontalDistanceSqr() < 1.0E-10) {
            direction = caster.getLookAngle();
        }
        // The heading is the angle in the XZ plane from +X toward +Z, the same convention the
        // cos/sin offsets below use.
        float angle = (float) Math.atan2(direction.z, direction.x);

        boolean added = false;
        if (GoetyResources.sneaking(caster)) {
            // The first ring has 5 spikes at radius 1.5 in steps of 0.4π, which exactly closes the
            // circle, with no warmup. The second ring has 8 spikes at radius 2.5 in steps of
            // 0.25π, turned by 0.4π, with warmup 3.
            added |= ring(world, frame, point, angle, 5, 1.5, Mth.PI * 0.4F, 0.0F, 0, p);
            added |= ring(world, frame, point, angle, 8, 2.5, Mth.PI * 0.25F, Mth.PI * 0.4F, 3, p);
            // The right staff adds a third ring of 11 spikes, spread evenly round the circle, at
            // radius 3.5 with warmup 6.
            if (staff) {
                added |= ring(
                        world,
                        frame,
                        point,
                        angle,
                        11,
                        3.5,
                        Mth.PI * 2.0F / 11.0F,
                        2.5133462F,
                        6,
                        p
                );
            }
        } else {
            // Spike i sits 1.25·i blocks along the heading with warmup i, so spikes rise in
            // sequence outward from the point. For example, range 4 places them at 0, 1.25, 2.5
            // and 3.75 blocks; a range of 0 spawns nothing.
            for (int i = 0; i < range; i++) {
                added |= spawn(
                        world,
                        frame,
                        point.add(Mth.cos(angle) * 1.25 * i, 0.0, Mth.sin(angle) * 1.25 * i),
                        angle,
                        i,
                        p
                );
                // The right staff adds two flanking lines turned 0.2 radians to each side, with
                // the same distances and warmups as the center line.
                if (staff) {
                    for (float side : new float[] {angle + 0.2F, angle - 0.2F}) {
                        added |= spawn(
                                world,
                                frame,
                                point.add(Mth.cos(side) * 1.25 * i, 0.0, Mth.sin(side) * 1.25 * i),
                                side,
                                i,
                                p
                        );
                    }
                }
            }
        }

        if (added) {
            world.playSound(
                    null,
                    point.x,
                    point.y,
                    point.z,
                    SoundEvents.EVOKER_CAST_SPELL,
                    spell.getSoundSource(),
                    1.0F,
                    0.5F
            );
        }
        return added;
    }

    /**
     * Places count spikes on a circle at angle + i·step + offset, each facing its own angle, and
     * returns true if any one spawned.
     */
    private static boolean ring(
            ServerLevel world, CastContext frame, Vec3 point, float angle, int count,
            double radius, float step, float offset, int warmup, Parameters p) {
        boolean added = false;
        for (int i = 0; i < count; i++) {
            float a = angle + i * step + offset;
            added |= spawn(world, frame, point.add(Mth.cos(a) * radius, 0.0, Mth.sin(a) * radius), a, warmup, p);
        }
        return added;
    }

    /**
     * Looks for a cell whose block below has a sturdy top face and stands a spike there. It
     * returns false if no floor is found, the search goes above build height, or the chunk is not
     * loaded.
     */
    private static boolean spawn(
            ServerLevel world, CastContext frame, Vec3 point, float angle, int warmup, Parameters p) {
        BlockPos pos = BlockPos.containing(point.x, point.y + 1.0, point.z);
        // The scan starts one block above the point and stops one block below its floor, or at the
        // world minimum if that is higher. For y = 64.3 it tests cells 65, 64 and 63, which means
        // floors at 64, 63 and 62.
        while (pos.getY() >= Math.max(world.getMinBuildHeight(), Mth.floor(point.y) - 1)) {
            if (pos.getY() >= world.getMaxBuildHeight() || !world.hasChunkAt(pos)) {
                return false;
            }
            BlockPos below = pos.below();
            if (world.getBlockState(below).isFaceSturdy(world, below, Direction.UP)) {
                VoxelShape shape = world.getBlockState(pos).getCollisionShape(world, pos);
                // An empty collision shape puts the spike at the cell's base, while a partial
                // block such as a bottom slab raises it to the shape's top, here 0.5.
                double surface = shape.isEmpty() ? 0.0 : shape.max(Direction.Axis.Y);
                LivingEntity owner = frame.damageOwner() != null
                        ? frame.damageOwner()
                        : frame.caster();
                Spike spike = new Spike(
                        world,
                        point.x,
                        pos.getY() + surface,
                        point.z,
                        angle,
                        warmup,
                        owner
                );
                spike.setExtraDamage(p.potency());
                spike.setBurning(p.burning());
                spike.setSoulEater(p.soulEater());
                return world.addFreshEntity(spike);
            }
            pos = below;
        }
        return false;
    }
}
