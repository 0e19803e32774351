/*
 * Spawns Goety hazard entities at the cast's target point: volcanoes, bio mines or vicious teeth.
 * apply validates the target and the point, then builds potency, duration, radius and burning from
 * native defaults, Ars augments and enchanted focus bonuses, and dispatches on the focus. Each
 * spawner places entities only where free accepts them, sets owner(frame) as their owner, and
 * returns true when at least one entity was added. Holding the spell's matching staff raises the
 * count or changes the placement pattern.
 */
package dev.peltaria.casting;

import com.Polarice3.Goety.common.entities.ModEntityType;
import com.Polarice3.Goety.common.entities.neutral.Volcano;
import com.Polarice3.Goety.common.entities.projectiles.BioMine;
import com.Polarice3.Goety.common.entities.projectiles.ViciousTooth;
import com.Polarice3.Goety.common.magic.Spell;
import com.Polarice3.Goety.config.SpellConfig;
import com.Polarice3.Goety.init.ModSounds;
import com.Polarice3.Goety.utils.ColorUtil;
import com.Polarice3.Goety.utils.MathHelper;
import com.Polarice3.Goety.utils.ServerParticleUtil;
import com.Polarice3.Goety.utils.WandUtil;
import com.hollingsworth.arsnouveau.api.spell.SpellStats;

import dev.arsconflux.api.context.CastContext;
import dev.peltaria.api.EffectFocus;
import dev.peltaria.api.NativeSpellStats;
import dev.peltaria.glyph.AugmentBurning;
import dev.peltaria.platform.NativeEffectHooks;
import dev.peltaria.platform.NativeLocationHooks;
import dev.peltaria.platform.NativeSummonHooks;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class GoetyHazardEffects {
    private GoetyHazardEffects() {}

    public static boolean apply(EffectFocus focus, ServerLevel world, CastContext frame, Spell spell,
            NativeSpellStats defaults, SpellStats ars) {
        var hit = frame.target();
        // An entity target that is removed, dead or in another level ends the cast; block and miss
        // targets use their hit location instead.
        if (hit instanceof EntityHitResult entityHit && (entityHit.getEntity().isRemoved()
                || entityHit.getEntity().level() != world || !entityHit.getEntity().isAlive())) {
            return false;
        }
        Vec3 point = hit instanceof EntityHitResult entityHit
                ? entityHit.getEntity().position() : hit.getLocation();
        // NaN or infinite coordinates, and points outside build height or in unloaded chunks, are
        // rejected before anything is created.
        if (!Double.isFinite(point.lengthSqr()) || !loaded(world, point)) {
            return false;
        }

        LivingEntity caster = frame.caster();
        // Potency and duration truncate the Ars multipliers to int, while radius keeps the
        // fractional area bonus; burning adds one for each Burning augment.
        int potency = defaults.potency() + (int) ars.getAmpMultiplier();
        int duration = defaults.duration() + (int) ars.getDurationMultiplier();
        double radius = defaults.radius() + ars.getAoeMultiplier();
        int burning = defaults.burning()
                + ars.getBuffCount(AugmentBurning.INSTANCE);
        // Focus bonuses are added before clamping; every value is floored at 0 at dispatch, and
        // the volcano radius is truncated to int, so 2.9 becomes 2.
        if (WandUtil.enchantedFocus(caster)) {
            potency += WandUtil.getPotencyLevel(caster);
            duration += NativeEffectHooks.duration(caster);
            radius += (double) NativeEffectHooks.radius(caster);
            burning += NativeSummonHooks.burning(caster);
        }
        boolean staff = spell.rightStaff(GoetyResources.staff(caster));
        return switch (focus) {
            case ERUPTION -> eruption(world, frame, point, staff,
                    Math.max(0, potency), Math.max(0, duration), Math.max(0, (int) radius),
                    Math.max(0, burning));
            case BIO_MINE -> mines(world, frame, point, staff,
                    Math.max(0, potency), Math.max(0, duration), Math.max(0D, radius));
            case TEETH -> teeth(world, frame, spell, point, staff, Math.max(0, potency));
            // Any other focus is not handled here and returns false.
            default -> false;
        };
    }

    /**
     * The damage owner, when present, owns the spawned entities instead of the caster.
     */
    private static LivingEntity owner(CastContext frame) {
        return frame.damageOwner() != null ? frame.damageOwner() : frame.caster();
    }

    private static boolean loaded(ServerLevel world, Vec3 point) {
        BlockPos pos = BlockPos.containing(point);
        return !world.isOutsideBuildHeight(pos) && world.hasChunkAt(pos);
    }

    /**
     * Floors each coordinate and shifts right by 4 to get chunk coordinates, so x = -1 maps to
     * chunk -1. It then requires every chunk in the X/Z rectangle between the two points to be
     * loaded.
     */
    private static boolean loadedBetween(ServerLevel world, Vec3 first, Vec3 last) {
        int minX = (int) Math.floor(Math.min(first.x, last.x)) >> 4;
        int maxX = (int) Math.floor(Math.max(first.x, last.x)) >> 4;
        int minZ = (int) Math.floor(Math.min(first.z, last.z)) >> 4;
        int maxZ = (int) Math.floor(Math.max(first.z, last.z)) >> 4;
        for (int x = minX; x <= maxX; x++) {
            for (int z = minZ; z <= maxZ; z++) {
                if (!world.hasChunk(x, z)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * The && chain stops at the first failing check, so block collisions are only queried after
     * both box corners are in height range, every spanned chunk is loaded and the box lies inside
     * the world border.
     */
    private static boolean free(ServerLevel world, Entity entity) {
        AABB box = entity.getBoundingBox();
        return loaded(world, new Vec3(box.minX, box.minY, box.minZ))
                && loaded(world, new Vec3(box.maxX, box.maxY, box.maxZ))
                && loadedBetween(world, new Vec3(box.minX, box.minY, box.minZ),
                new Vec3(box.maxX, box.maxY, box.maxZ))
                && world.getWorldBorder().isWithinBounds(box)
                && !world.getBlockCollisions(entity, box).iterator().hasNext();
    }

    private static boolean eruption(ServerLevel world, CastContext frame, Vec3 point, boolean staff,
            int potency, int duration, int radius, int burning) {
        // A zero duration would give a lifespan of 0, so no volcano is made.
        if (duration == 0) {
            return false;
        }
        boolean added = false;
        BlockPos pos = BlockPos.containing(point);
        for (int i = 0; i < (staff ? 3 : 1); i++) {
            if (i > 0) {
                // Each extra volcano shifts by -4..3 on X and Z from the previous position, so the
                // offsets accumulate and the third can land -8..6 blocks from the first.
                pos = pos.offset(-4 + world.random.nextInt(8), 0, -4 + world.random.nextInt(8));
            }
            if (!loaded(world, Vec3.atBottomCenterOf(pos))) {
                continue;
            }
            Volcano volcano = ModEntityType.VOLCANO.get().create(world);
            if (volcano == null) {
                continue;
            }
            volcano.setPos(Vec3.atBottomCenterOf(pos));
            // The position is set before free so the bounding box that free tests is at the spawn
            // spot.
            if (!free(world, volcano)) {
                continue;
            }
            volcano.setTrueOwner(NativeSummonHooks.owner(owner(frame)));
            NativeLocationHooks.finalizeVolcano(world, volcano, pos);
            // The radius adds half its value as explosion power, so radius 3 adds 1.5; the
            // lifespan is six times the duration.
            volcano.setExplosionPower(volcano.getExplosionPower() + radius / 2F);
            volcano.setLifeSpan(6 * duration);
            volcano.setPotency(potency);
            volcano.setFlaming(burning);
            volcano.setUpgraded(SpellConfig.PyroclastStun.get());
            // A volcano that is already removed at this point is not added, and |= keeps the
            // result true once any volcano has been added.
            if (!volcano.isRemoved()) {
                added |= world.addFreshEntity(volcano);
            }
        }
        return added;
    }

    private static boolean mines(ServerLevel world, CastContext frame, Vec3 point, boolean staff,
            int potency, int duration, double radius) {
        boolean added = false;
        // Four mines are placed, or eight with the matching staff, and each mine tries up to 16
        // random spots.
        for (int i = 0; i < (staff ? 8 : 4); i++) {
            BioMine mine = new BioMine(ModEntityType.BIOMINE.get(), world);
            boolean placed = false;
            for (int attempt = 0; attempt < 16; attempt++) {
                int x = world.random.nextInt(17) - 8;
                int z = world.random.nextInt(17) - 8;
                // Offsets run -8..8 on X and Z, and spots with x² + z² below 16 are skipped: (3,
                // 2) gives 13 and is rejected, while (4, 0) gives 16 and is kept. The Y offset
                // runs -4..4.
                if (x * x + z * z < 16) {
                    continue;
                }
                Vec3 candidate = point.add(x, world.random.nextInt(9) - 4, z);
                if (!loaded(world, candidate) || !loadedBetween(world, point, candidate)) {
                    continue;
                }
                mine.setPos(candidate);
                // A spot is accepted only if the mine fits there and a block-collider ray from
                // half a block above the point to half a block above the spot hits nothing.
                if (free(world, mine)
                        && world.clip(new ClipContext(point.add(0D, 0.5D, 0D),
                        candidate.add(0D, 0.5D, 0D), ClipContext.Block.COLLIDER,
                        ClipContext.Fluid.NONE, frame.caster())).getType()
                        == HitResult.Type.MISS) {
                    placed = true;
                    break;
                }
            }
            // After 16 failed tries the mine falls back to the target point itself, and it is
            // skipped if even that spot is blocked.
            if (!placed) {
                mine.setPos(point);
                if (!free(world, mine)) {
                    continue;
                }
            }
            mine.setOwner(owner(frame));
            mine.setExtraRadius((float) radius);
            mine.setExtraDamage(potency);
            // The duration is taken as seconds and converted to ticks; that value is added to the
            // mine's existing life and is also set as its extra duration.
            mine.setLifeTicks(mine.getLifeTicks() + MathHelper.secondsToTicks(duration));
            mine.setExtraDuration(MathHelper.secondsToTicks(duration));
            if (world.addFreshEntity(mine)) {
                added = true;
                ServerParticleUtil.summonedParticles(world, mine, new ColorUtil(0xFFFFFF),
                        0xFFFFFF, 0xFFFFFF);
                world.playSound(null, mine.getX(), mine.getY(), mine.getZ(),
                        ModSounds.BIOMINE_SPAWN.get(), SoundSource.PLAYERS, 1F, 1F);
            }
        }
        return added;
    }

    private static boolean teeth(ServerLevel world, CastContext frame, Spell spell, Vec3 point,
            boolean staff, int potency) {
        boolean added = false;
        // Sneaking with the matching staff places a ring of five teeth at radius 1.5, 72 degrees
        // apart, with 0 extra damage. It adds an outer ring of eight at radius 2.5, offset by
        // 1.2566371 rad, with full potency.
        if (staff && GoetyResources.sneaking(frame.caster())) {
            for (int i = 0; i < 5; i++) {
                double angle = i * Math.PI * 0.4D;
                added |= tooth(world, frame, point.add(Math.cos(angle) * 1.5D, 0D,
                        Math.sin(angle) * 1.5D), 0);
            }
            for (int i = 0; i < 8; i++) {
                double angle = i * Math.PI * 2D / 8D + 1.2566371D;
                added |= tooth(world, frame, point.add(Math.cos(angle) * 2.5D, 0D,
                        Math.sin(angle) * 2.5D), potency);
            }
        } else {
            // Otherwise one tooth is placed at the point, or sixteen with the staff, where each
            // -4..4 shift adds to the previous point, so the teeth follow a random walk.
            for (int i = 0; i < (staff ? 16 : 1); i++) {
                if (staff) {
                    point = point.add(world.random.nextInt(9) - 4, 0D,
                            world.random.nextInt(9) - 4);
                }
                added |= tooth(world, frame, point, potency);
            }
        }
        // The cast sound plays once, and only if some tooth spawned.
        if (added) {
            spell.playSound(world, frame.caster(), SoundEvents.EVOKER_CAST_SPELL);
        }
        return added;
    }

    private static boolean tooth(ServerLevel world, CastContext frame, Vec3 point, int potency) {
        ViciousTooth tooth = new ViciousTooth(ModEntityType.VICIOUS_TOOTH.get(), world);
        BlockPos base = BlockPos.containing(point);
        int y;
        // Scans up to 8 blocks upward from the point's block for the first motion-blocking block;
        // an unloaded or out-of-height block anywhere on the way aborts the tooth.
        for (y = base.getY(); y < base.getY() + 8; y++) {
            BlockPos pos = new BlockPos(base.getX(), y, base.getZ());
            if (!world.hasChunkAt(pos) || world.isOutsideBuildHeight(pos)) {
                return false;
            }
            if (world.getBlockState(pos).blocksMotion()) {
                break;
            }
        }
        // If no blocking block is found, y ends at base + 8 and that block is checked as top.
        BlockPos top = new BlockPos(base.getX(), y, base.getZ());
        if (!world.hasChunkAt(top) || world.isOutsideBuildHeight(top)) {
            return false;
        }
        boolean ceiling = world.getBlockState(top).blocksMotion();
        // Under a blocking top the tooth hangs just below it at y - height - 0.01; otherwise it
        // stands at y + 0.5.
        tooth.setPos(point.x, ceiling ? y - tooth.getBbHeight() - 0.01D : y + 0.5D, point.z);
        // A tooth that would end up below the original point, such as one under a low ceiling, is
        // rejected, as is one that free refuses.
        if (tooth.getY() < point.y || !free(world, tooth)) {
            return false;
        }
        tooth.setOwner(owner(frame));
        tooth.setExtraDamage(potency);
        if (!world.addFreshEntity(tooth)) {
            return false;
        }
        tooth.playSound(ModSounds.TOOTH_SPAWN.get());
        return true;
    }
}
