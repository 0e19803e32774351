/*
 * Carries out two nature focuses at a cast's target: WIND_BLAST, and overgrowth for any other
 * focus. apply rejects a dead entity target, an entity in another level, a non-finite point or an
 * unloaded chunk, then dispatches. The wind blast sends particles along its path and activates a
 * wind-powered block entity it hits. It also pushes non-allied entities inside a swept box that
 * have a clear line of sight, and removes cyclones not owned by an ally. Overgrowth summons vine
 * traps or quill-vine turrets through WandUtil. It reports success only if a new monolith entity
 * shows up within 16 blocks.
 */
package dev.peltaria.casting;

import com.Polarice3.Goety.api.blocks.entities.IWindPowered;
import com.Polarice3.Goety.api.magic.SpellType;
import com.Polarice3.Goety.client.particles.ModParticleTypes;
import com.Polarice3.Goety.client.particles.WindBlowParticleOption;
import com.Polarice3.Goety.common.entities.ModEntityType;
import com.Polarice3.Goety.common.entities.neutral.AbstractMonolith;
import com.Polarice3.Goety.common.entities.neutral.QuickGrowingVine;
import com.Polarice3.Goety.common.entities.projectiles.AbstractCyclone;
import com.Polarice3.Goety.common.magic.Spell;
import com.Polarice3.Goety.init.ModSounds;
import com.Polarice3.Goety.init.ModTags;
import com.Polarice3.Goety.utils.ColorUtil;
import com.Polarice3.Goety.utils.WandUtil;
import com.hollingsworth.arsnouveau.api.spell.SpellStats;

import dev.arsconflux.api.context.CastContext;
import dev.arsconflux.api.targeting.Allies;
import dev.peltaria.api.EffectFocus;
import dev.peltaria.api.NativeSpellStats;
import dev.peltaria.platform.NativeEffectHooks;

import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySelector;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class GoetyNatureEffects {
    private GoetyNatureEffects() {}

    public static boolean apply(
        EffectFocus focus,
        ServerLevel world,
        CastContext frame,
        Spell spell,
        NativeSpellStats defaults,
        SpellStats ars
    ) {
        HitResult hit = frame.target();
        // Unlike the area caster, non-living entity targets are accepted here as long as they are
        // alive and in this level.
        if (hit instanceof EntityHitResult entity
            && (!entity.getEntity().isAlive() || entity.getEntity().level() != world)) {
            return false;
        }
        Vec3 point = hit instanceof EntityHitResult entity
            ? entity.getEntity().position()
            : hit.getLocation();
        if (!Double.isFinite(point.lengthSqr()) || !world.hasChunkAt(BlockPos.containing(point))) {
            return false;
        }
        // Every focus other than WIND_BLAST takes the overgrowth path.
        return focus == EffectFocus.WIND_BLAST
            ? wind(world, frame, spell, defaults, ars, point)
            : overgrowth(world, frame, spell, defaults, ars, point);
    }

    private static Vec3 direction(CastContext frame) {
        Vec3 direction = frame.incomingDirection();
        // A near-zero incoming direction falls back to the caster's look angle.
        return direction.lengthSqr() > 1e-10 ? direction.normalize() : frame.caster().getLookAngle();
    }

    private static boolean wind(
        ServerLevel world,
        CastContext frame,
        Spell spell,
        NativeSpellStats defaults,
        SpellStats ars,
        Vec3 point
    ) {
        LivingEntity caster = frame.caster();
        ItemStack staff = GoetyResources.staff(caster);
        Vec3 direction = direction(frame);
        // When the caster targeted itself, the blast starts from its eyes instead of the hit
        // point.
        boolean self = frame.target() instanceof EntityHitResult entity && entity.getEntity() == caster;
        Vec3 origin = self ? caster.getEyePosition() : point;
        // Range example: default 5 plus an area modifier of 1.7 gives 6; the matching staff
        // doubles it to 12, and an enchanted focus then adds the range level.
        double knock = Math.max(0D, defaults.potency() + ars.getAmpMultiplier());
        int range = Math.max(0, defaults.range() + (int) ars.getAoeMultiplier());
        if (spell.rightStaff(staff)) {
            range *= 2;
            knock *= 2D;
        }
        if (WandUtil.enchantedFocus(caster)) {
            knock += WandUtil.getPotencyLevel(caster) / 4D;
            range += WandUtil.getRangeLevel(caster);
        }
        if (range <= 0) {
            return false;
        }
        for (int i = 0; i < 16; i++) {
            // At range 10 the speed is 1.3 times a random factor from 1 to 2, so between 1.3 and
            // 2.6.
            double speed = (0.3D + range / 10D) * (1D + world.random.nextDouble());
            Vec3 pos = origin.add(direction.scale(0.9D)).add(
                world.random.nextGaussian() / 2D,
                world.random.nextGaussian() / 2D,
                world.random.nextGaussian() / 2D);
            Vec3 velocity = direction.scale(speed);
            // Count 0 makes the server send the offset as a motion vector scaled by the last
            // argument, so each particle flies along the blast.
            world.sendParticles(
                new WindBlowParticleOption(ColorUtil.WHITE, 1 + world.random.nextInt(4),
                    world.random.nextFloat() * 0.5F),
                pos.x,
                pos.y,
                pos.z,
                0,
                velocity.x,
                velocity.y,
                velocity.z,
                1D
            );
        }
        // Trail particles sit at each whole block from 1 to range - 1 along the path, with a
        // different kind for each matching staff type.
        for (int i = 1; i < range; i++) {
            Vec3 pos = origin.add(direction.scale(i));
            if (spell.typeStaff(staff, SpellType.FROST)) {
                world.sendParticles(ModParticleTypes.FROST.get(), pos.x, pos.y, pos.z, 1,
                    0D, 0D, 0D, 0D);
            }
            if (spell.typeStaff(staff, SpellType.WILD)) {
                world.sendParticles(ModParticleTypes.FLY.get(), pos.x, pos.y, pos.z, 1,
                    0D, 0D, 0D, 0D);
            }
            if (spell.typeStaff(staff, SpellType.NETHER)) {
                world.sendParticles(ParticleTypes.FLAME, pos.x, pos.y, pos.z, 1,
                    0D, 0D, 0D, 0D);
            }
        }
        BlockHitResult clip = world.clip(new ClipContext(
            origin,
            origin.add(direction.scale(range)),
            ClipContext.Block.COLLIDER,
            ClipContext.Fluid.NONE,
            caster
        ));
        // A block target uses its own block; otherwise the block found by the ray along the blast
        // is used, but only if that ray hit something.
        BlockPos block = frame.target() instanceof BlockHitResult hitBlock
            ? hitBlock.getBlockPos()
            : clip.getBlockPos();
        if ((frame.target() instanceof BlockHitResult || clip.getType() != HitResult.Type.MISS)
            && world.hasChunkAt(block)
            && world.getBlockEntity(block) instanceof IWindPowered powered) {
            powered.activate(300);
        }

        // A self blast sweeps from the caster's box; otherwise from a point box. Either box is
        // grown by 1 and stretched range blocks along the direction.
        AABB area = (self ? caster.getBoundingBox() : new AABB(origin, origin))
            .inflate(1D)
            .expandTowards(direction.scale(range));
        // The caster itself is excluded from the query.
        for (Entity entity : world.getEntities(caster, area)) {
            if (Allies.areAllies(caster, entity)
                || entity.getType().is(ModTags.EntityTypes.UNBLOWABLE_ENTITIES)
                || !EntitySelector.NO_CREATIVE_OR_SPECTATOR.test(entity)) {
                continue;
            }
            // Only push entities with a clear line of sight from the blast origin.
            BlockHitResult los = world.clip(new ClipContext(
                origin,
                entity.getBoundingBox().getCenter(),
                ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE,
                caster
            ));
            if (los.getType() != HitResult.Type.MISS) {
                continue;
            }
            // Pushing away from a point one block behind the origin still gives entities right at
            // the origin a direction.
            Vec3 from = self ? caster.position() : origin.subtract(direction);
            Vec3 away = entity.position().subtract(from).normalize();
            double resistance = entity instanceof LivingEntity living
                ? living.getAttributeValue(Attributes.KNOCKBACK_RESISTANCE)
                : 0D;
            // Horizontal push is 2 * knock along the away vector, and the vertical part is at
            // least 0.2 * knock. The whole new velocity, existing motion included, is scaled by 1
            // - resistance, floored at 0. Knock 1 and resistance 0.5 on a still entity pushed
            // along +x gives (1, 0.1, 0).
            entity.setDeltaMovement(entity.getDeltaMovement().add(
                away.x * 2D * knock,
                Math.max(away.y, 0.2D * knock),
                away.z * 2D * knock
            ).scale(Math.max(0D, 1D - resistance)));
            // These flags make the changed velocity reach clients, and for players, their own
            // client.
            entity.hasImpulse = true;
            if (entity instanceof Player player) {
                player.hurtMarked = true;
                player.setOnGround(false);
            }
            if (entity instanceof LivingEntity living) {
                NativeEffectHooks.windStaff(spell, caster, staff, living);
            }
            // Cyclones with no owner, or an owner not allied with the caster, are removed.
            if (entity instanceof AbstractCyclone cyclone
                && (cyclone.getTrueOwner() == null
                || !Allies.areAllies(caster, cyclone.getTrueOwner()))) {
                cyclone.trueRemove();
            }
        }
        world.playSound(null, origin.x, origin.y, origin.z, ModSounds.WIND_BLAST.get(),
            spell.getSoundSource(), 0.3F, 1.3F);
        return true;
    }

    private static boolean overgrowth(
        ServerLevel world,
        CastContext frame,
        Spell spell,
        NativeSpellStats defaults,
        SpellStats ars,
        Vec3 point
    ) {
        LivingEntity caster = frame.caster();
        ItemStack staff = GoetyResources.staff(caster);
        // Only a living entity hit gives a target; block hits and other entities count as no
        // target.
        LivingEntity target = frame.target() instanceof EntityHitResult entity
            && entity.getEntity() instanceof LivingEntity living
            ? living : null;
        // Targeting oneself, an ally or a creative or spectator player cancels the cast.
        if (target != null && (target == caster || Allies.areAllies(caster, target)
            || !EntitySelector.NO_CREATIVE_OR_SPECTATOR.test(target))) {
            return false;
        }
        BlockPos pos = frame.target() instanceof BlockHitResult block
            ? block.getBlockPos()
            : BlockPos.containing(point);
        // Leaves eight blocks of headroom below the top build height for the summoned structures.
        if (pos.getY() < world.getMinBuildHeight() || pos.getY() + 8 >= world.getMaxBuildHeight()) {
            return false;
        }
        // Checks nine points, at offsets of -8, 0 and 8 on each horizontal axis, so every chunk
        // the traps could reach is loaded.
        for (int x = -8; x <= 8; x += 8) {
            for (int z = -8; z <= 8; z += 8) {
                if (!world.hasChunkAt(pos.offset(x, 0, z))) {
                    return false;
                }
            }
        }
        int potency = Math.max(0, defaults.potency() + (int) ars.getAmpMultiplier());
        int duration = Math.max(0, defaults.duration() + (int) ars.getDurationMultiplier());
        if (WandUtil.enchantedFocus(caster)) {
            potency += WandUtil.getPotencyLevel(caster);
            duration += NativeEffectHooks.duration(caster);
        }
        // Success is measured by whether any new monolith appeared nearby.
        AABB area = new AABB(Vec3.atCenterOf(pos), Vec3.atCenterOf(pos)).inflate(16D);
        // Snapshot of the monoliths already in the area; only ones not in this set count as newly
        // made.
        Set<UUID> before = world.getEntitiesOfClass(AbstractMonolith.class, area).stream()
            .map(Entity::getUUID)
            .collect(Collectors.toSet());
        // Sneaking summons poison quill vine turrets; otherwise vine traps are summoned.
        if (GoetyResources.sneaking(caster)) {
            if (target != null) {
                // A horizontal perpendicular two blocks long. Direction (0, 0, 1) gives (-2, 0,
                // 0), and the offset is truncated, so a diagonal 1.41 becomes 1.
                Vec3 side = new Vec3(-direction(frame).z, 0D, direction(frame).x)
                    .normalize().scale(2D);
                WandUtil.summonTurret(
                    caster,
                    pos.offset((int) side.x, 0, (int) side.z),
                    ModEntityType.POISON_QUILL_VINE.get(),
                    target,
                    duration,
                    potency
                );
                // With the matching staff a second turret goes on the mirrored side.
                if (spell.rightStaff(staff)) {
                    WandUtil.summonTurret(
                        caster,
                        pos.offset((int) -side.x, 0, (int) -side.z),
                        ModEntityType.POISON_QUILL_VINE.get(),
                        target,
                        duration,
                        potency
                    );
                }
            } else {
                // With no target the single turret goes at the hit block and is given no target.
                WandUtil.summonTurret(
                    caster,
                    pos,
                    ModEntityType.POISON_QUILL_VINE.get(),
                    null,
                    duration,
                    potency
                );
            }
        } else if (target == null) {
            // With no target the trap forms around the hit block.
            WandUtil.summonCubeTrap(
                caster,
                pos,
                ModEntityType.QUICK_GROWING_VINE.get(),
                duration
            );
        } else {
            EntityType<QuickGrowingVine> type = ModEntityType.QUICK_GROWING_VINE.get();
            // Trap orientation follows the direction the target's head faces.
            Direction facing = Direction.fromYRot(target.getYHeadRot());
            // Picks one of five trap shapes at random; the value 4 falls to the surround trap.
            switch (world.random.nextInt(5)) {
                case 0 -> WandUtil.summonMinorSquareTrap(caster, target, type, facing, duration);
                case 1 -> WandUtil.summonHallTrap(caster, target, type, duration);
                case 2 -> WandUtil.summonCubeTrap(caster, target, type, duration);
                case 3 -> WandUtil.summonCircleTrap(caster, target, type, facing, duration);
                default -> WandUtil.summonSurroundTrap(caster, target, type, duration);
            }
        }
        // Success depends on the world state, not on return values from the summon calls.
        return world.getEntitiesOfClass(AbstractMonolith.class, area).stream()
            .anyMatch(monolith -> !before.contains(monolith.getUUID()));
    }
}
