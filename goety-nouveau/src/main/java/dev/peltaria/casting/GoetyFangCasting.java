/*
 * Spawns Goety Fangs entities for a cast, either in lines or rings around the target (apply) or
 * under each hostile living entity near it (feast). Both entry points first merge the native
 * defaults, Ars augments and any enchanted Goety focus into one Parameters value. line and ring
 * only work out positions and facing angles, and spawn does the work of each fang. spawn searches
 * down for a sturdy floor and adds the entity. Each entry point returns true only if at least one
 * fang entity was actually added, and plays sound or particles only in that case.
 */
package dev.peltaria.casting;

import com.Polarice3.Goety.common.entities.projectiles.Fangs;
import com.Polarice3.Goety.common.magic.Spell;
import com.Polarice3.Goety.utils.ServerParticleUtil;
import com.Polarice3.Goety.utils.WandUtil;
import com.hollingsworth.arsnouveau.api.spell.SpellStats;

import dev.arsconflux.api.context.CastContext;
import dev.arsconflux.api.targeting.Allies;
import dev.peltaria.api.NativeSpellStats;
import dev.peltaria.glyph.AugmentBurning;
import dev.peltaria.glyph.AugmentGoety;
import dev.peltaria.platform.NativeEffectHooks;
import dev.peltaria.platform.NativeSummonHooks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

/** Native Goety fangs shared by Fangs and FeastOfFangs. */
public final class GoetyFangCasting {
    /**
     * Static helpers only; there are no instances.
     */
    private GoetyFangCasting() {
    }

    /**
     * Built only by parameters(): range, potency and burning are at least zero, soulEater is
     * within 0..10, and potency is forced to 0 whenever absorbing is true.
     */
    private record Parameters(int range, int potency, int burning, int soulEater, boolean absorbing) {
    }

    public static boolean apply(final ServerLevel world, final CastContext frame,
            final Spell spell, final NativeSpellStats defaults, final SpellStats ars) {
        final LivingEntity caster = frame.caster();
        final Parameters parameters = parameters(caster, defaults, ars);
        // A living entity target is aimed at its feet position; any other hit, including a
        // non-living entity, uses the hit location.
        final Vec3 center = frame.target() instanceof EntityHitResult entityHit
                && entityHit.getEntity() instanceof LivingEntity living
                ? living.position()
                : frame.target().getLocation();
        Vec3 direction = frame.incomingDirection();
        // Fall back to the caster's view when the incoming direction has no horizontal part
        if (direction.horizontalDistanceSqr() < 1e-10) {
            direction = caster.getViewVector(1.0F);
        }
        // The angle lies in the XZ plane as atan2(z, x), so cos gives the x offset and sin the z
        // offset in line and ring. For example, a direction of (0, 0, 1) gives π/2, and the fangs
        // step along +z.
        final float angle = (float) Math.atan2(direction.z, direction.x);
        final boolean staff = spell.rightStaff(GoetyResources.staff(caster));
        boolean created = false;
        // Without shifting the fangs run outward in a line; with shifting they form rings around
        // the center.
        if (!spell.isShifting(caster)) {
            // The origin is stepped back 1.25 blocks so that step 0 in line(), at distance 1.25,
            // lands exactly on the center.
            final Vec3 origin = center.subtract(
                    new Vec3(Mth.cos(angle) * 1.25, 0.0, Mth.sin(angle) * 1.25));
            // There is one fang per step, and each fang's delay equals its step, so the line rises
            // outward. A range of 0 spawns nothing and returns false. A matching staff adds two
            // more lines angled 0.2 radians to either side.
            for (int step = 0; step < parameters.range(); ++step) {
                created |= line(world, frame, origin, angle, step, parameters);
                if (staff) {
                    created |= line(world, frame, origin, angle + 0.2F, step, parameters);
                    created |= line(world, frame, origin, angle - 0.2F, step, parameters);
                }
            }
        } else {
            // The rings use 5 fangs at 1.5 blocks with delay 0, then 8 fangs at 2.5 blocks with
            // delay 3. With a matching staff they add 11 at 3.5 blocks (delay 6) and 14 at 4.5
            // blocks (delay 9). Each ring's offset turns where its first fang sits.
            created |= ring(world, frame, center, angle, 5, 1.5, 1.2566371F,
                    0.0F, 0, parameters);
            created |= ring(world, frame, center, angle, 8, 2.5, 0.7853982F,
                    1.2566371F, 3, parameters);
            if (staff) {
                created |= ring(world, frame, center, angle, 11, 3.5,
                        0.7853982F, 2.5133462F, 6,
                        parameters);
                created |= ring(world, frame, center, angle, 14, 4.5,
                        0.7853982F, 5.0266924F, 9,
                        parameters);
            }
        }
        if (created) {
            world.playSound(null, center.x, center.y, center.z, SoundEvents.EVOKER_CAST_SPELL,
                    spell.getSoundSource(), 1.0F, 1.0F);
        }
        return created;
    }

    /**
     * Strikes every living, non-allied entity inside the area around the target.
     */
    public static boolean feast(final ServerLevel world, final CastContext frame,
            final Spell spell, final NativeSpellStats defaults, final SpellStats ars) {
        final LivingEntity caster = frame.caster();
        final Parameters parameters = parameters(caster, defaults, ars);
        final Vec3 center = frame.target() instanceof EntityHitResult entityHit
                && entityHit.getEntity() instanceof LivingEntity living
                ? living.position()
                : frame.target().getLocation();
        // The Ars AoE adds to the base radius, floored at 0. An enchanted focus multiplies it by
        // hook/2 + 1; for example, radius 2 with a hook value of 2 gives 2 × 2 = 4.
        double radius = Math.max(0.0, defaults.radius() + ars.getAoeMultiplier());
        if (WandUtil.enchantedFocus(caster)) {
            radius *= NativeEffectHooks.radius(caster) / 2.0 + 1.0;
        }
        if (radius <= 0.0) {
            return false;
        }
        // The box spans from the center to 4 blocks below it, then grows by the radius on every
        // axis. It reaches radius blocks above the center and 4 + radius below.
        final AABB area = new AABB(center, center.add(0.0, -4.0, 0.0)).inflate(radius);
        final boolean staff = spell.rightStaff(GoetyResources.staff(caster));
        boolean created = false;
        for (final LivingEntity target : world.getEntitiesOfClass(LivingEntity.class, area)) {
            // Dead entities, the caster and the caster's allies never get a fang.
            if (!target.isAlive() || target == caster
                    || Allies.areAllies(target, caster)) {
                continue;
            }
            final Vec3 entityCenter = target.position();
            // The angle points from the caster toward the target, so each fang faces away from the
            // caster.
            final float angle = (float) Math.atan2(entityCenter.z - caster.getZ(),
                    entityCenter.x - caster.getX());
            // The fang under the target has delay 1. With a staff, a 5-fang ring with delay 0 is
            // added around the same spot.
            boolean spawned = spawn(world, frame, entityCenter, angle, 1, parameters);
            if (staff) {
                spawned |= ring(world, frame, entityCenter, angle, 5, 1.5,
                        1.2566371F, 0.0F, 0, parameters);
            }
            if (spawned) {
                // The debris particles copy the block one below the target's feet. There are four
                // circular bursts, sized 3 with a staff and 1 without.
                final BlockPos position = BlockPos.containing(
                        entityCenter.add(0.0, -1.0, 0.0));
                final BlockParticleOption particle = new BlockParticleOption(
                        ParticleTypes.BLOCK, world.getBlockState(position));
                for (int particles = 0; particles < 4; ++particles) {
                    ServerParticleUtil.circularParticles(world, particle, entityCenter.x,
                            entityCenter.y + 0.25, entityCenter.z, staff ? 3.0F : 1.0F);
                }
                created = true;
            }
        }
        if (created) {
            // nextInt(35) + 10 gives 10 to 44 poof particles, placed at the caster's eye height
            // above the center.
            final int smoke = world.random.nextInt(35) + 10;
            for (int index = 0; index < smoke; ++index) {
                world.sendParticles(ParticleTypes.POOF, center.x,
                        center.y + caster.getEyeHeight(), center.z, 1, 0.0, 0.0, 0.0, 0.0);
            }
        }
        return created;
    }

    private static boolean line(final ServerLevel world, final CastContext frame,
            final Vec3 origin, final float angle, final int step, final Parameters parameters) {
        // The distance is 1.25 blocks per step, starting at 1.25. The step number is also passed
        // as the fang's delay.
        final double distance = 1.25 * (step + 1);
        return spawn(world, frame, origin.add(Mth.cos(angle) * distance, 0.0,
                Mth.sin(angle) * distance), angle, step, parameters);
    }

    /**
     * Fang index i sits at angle + i × spread + offset, at the given distance, and faces that same
     * angle. Every fang in a ring shares initialDelay.
     */
    private static boolean ring(final ServerLevel world, final CastContext frame,
            final Vec3 center, final float angle, final int count, final double distance,
            final float spread, final float offset, final int initialDelay,
            final Parameters parameters) {
        boolean created = false;
        for (int index = 0; index < count; ++index) {
            final float current = angle + index * spread + offset;
            created |= spawn(world, frame, center.add(Mth.cos(current) * distance, 0.0,
                    Mth.sin(current) * distance), current, initialDelay, parameters);
        }
        return created;
    }

    private static boolean spawn(final ServerLevel world, final CastContext frame,
            final Vec3 position, final float angle, final int initialDelay,
            final Parameters parameters) {
        // The scan runs from one block above the position down to one block below its floor. For y
        // = 64.3 it checks cursors 65, 64 and 63. The first cursor standing on a sturdy up face is
        // used.
        BlockPos cursor = BlockPos.containing(position.x, position.y + 1.0, position.z);
        final int lowest = Mth.floor(position.y) - 1;
        while (cursor.getY() >= lowest) {
            // An unloaded chunk ends the search with no fang, rather than skipping past it.
            if (!world.hasChunkAt(cursor)) {
                return false;
            }
            final BlockPos floor = cursor.below();
            if (world.getBlockState(floor).isFaceSturdy(world, floor, Direction.UP)) {
                final var shape = world.getBlockState(cursor).getCollisionShape(world, cursor);
                // The fang sits on top of whatever collision shape is in the cursor block, for
                // example at y + 0.5 for a half-height shape. An empty shape puts it at the
                // block's base.
                final double surfaceHeight = shape.isEmpty()
                        ? 0.0
                        : shape.max(Direction.Axis.Y);
                // Damage is credited to the frame's damage owner when present, otherwise to the
                // caster.
                LivingEntity ownerForDamage = frame.damageOwner();
                if (ownerForDamage == null) {
                    ownerForDamage = frame.caster();
                }
                final Fangs fang = new Fangs(world, position.x, cursor.getY() + surfaceHeight,
                        position.z, angle, initialDelay, ownerForDamage);
                fang.setDamage(parameters.potency());
                fang.setBurning(parameters.burning());
                fang.setAbsorbing(parameters.absorbing());
                fang.setSoulEater(parameters.soulEater());
                // Returns whether the world accepted the entity; finding a floor alone is not
                // enough.
                return world.addFreshEntity(fang);
            }
            cursor = cursor.below();
        }
        // No sturdy floor within the scanned span means no fang.
        return false;
    }

    private static Parameters parameters(final LivingEntity caster, final NativeSpellStats defaults,
            final SpellStats ars) {
        int range = defaults.range() + ars.getBuffCount(AugmentGoety.EXTENSION);
        // The amplify multiplier is truncated toward zero before adding, so -1.5 adds -1.
        int potency = Math.max(0, defaults.potency() + (int) ars.getAmpMultiplier());
        int burning = defaults.burning()
                + ars.getBuffCount(AugmentBurning.INSTANCE);
        int soulEater = ars.getBuffCount(AugmentGoety.SOUL_EATER);
        boolean absorbing = ars.getBuffCount(AugmentGoety.LIFE_ABSORB) > 0;
        // An enchanted focus adds its range, potency, burning, soul-eater and absorb levels on top
        // of the augment counts.
        if (WandUtil.enchantedFocus(caster)) {
            range += WandUtil.getRangeLevel(caster);
            potency += WandUtil.getPotencyLevel(caster);
            burning += NativeSummonHooks.burning(caster);
            soulEater += NativeEffectHooks.soulEater(caster);
            absorbing |= NativeEffectHooks.absorb(caster) > 0;
        }
        if (absorbing) {
            potency = 0;
        }
        return new Parameters(Math.max(0, range), Math.max(0, potency),
                Math.max(0, burning), Mth.clamp(soulEater, 0, 10), absorbing);
    }

}
