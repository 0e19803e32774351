// Stand-in for Goety's BlockFinder: only what the mod uses.
package com.Polarice3.Goety.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/** Finds spawn spots, ground, rods and block patterns. */
public class BlockFinder {
    /** A free spot up to two blocks around pos, on the ground; pos when none is free. */
    public static BlockPos SummonRadius(BlockPos pos, Entity entity, ServerLevel level) {
        for (int i = 0; i < 16; i++) {
            BlockPos candidate = findGroundBelow(level, pos.offset(level.random.nextInt(5) - 2, 2, level.random.nextInt(5) - 2));
            if (isEmptyBlock(level, candidate, level.getBlockState(candidate), level.getFluidState(candidate), entity.getType(), false)) return candidate;
        }
        return pos;
    }

    /** A free spot in the air up to radius blocks around pos; pos when none is free. */
    public static BlockPos SummonFlyingRadius(BlockPos pos, Entity entity, ServerLevel level, int radius) {
        for (int i = 0; i < 16; i++) {
            BlockPos candidate = pos.offset(level.random.nextInt(2 * radius + 1) - radius, level.random.nextInt(3), level.random.nextInt(2 * radius + 1) - radius);
            if (isEmptyBlock(level, candidate, level.getBlockState(candidate), level.getFluidState(candidate), entity.getType(), false)) return candidate;
        }
        return pos;
    }

    public static boolean isEmptyBlock(ServerLevel level, BlockPos pos, BlockState state, FluidState fluid, EntityType<?> type, boolean waterAllowed) {
        return level.isInWorldBounds(pos) && state.isAir() && (waterAllowed || fluid.isEmpty());
    }

    /** Where something stands on the ground at or below pos: the air above the highest non-air block. */
    public static BlockPos findGroundBelow(ServerLevel level, BlockPos pos) {
        BlockPos ground = pos;
        while (ground.getY() > level.getMinBuildHeight() && level.getBlockState(ground.below()).isAir()) ground = ground.below();
        return ground;
    }

    public static Optional<BlockPos> findLightningRod(ServerLevel level, BlockPos pos) { return findLightningRod(level, pos, 64); }

    public static Optional<BlockPos> findLightningRod(ServerLevel level, BlockPos pos, int range) {
        for (BlockPos near : BlockPos.betweenClosed(pos.offset(-range, -range, -range), pos.offset(range, range, range))) {
            if (level.getBlockState(near).is(Blocks.LIGHTNING_ROD)) return Optional.of(near.immutable());
        }
        return Optional.empty();
    }

    /** The stand-in world places no structures, so no position lies inside one. */
    public static boolean findStructure(ServerLevel level, BlockPos pos, TagKey<Structure> structure) { return false; }

    /** Points on the circle of the given radius around center, one per block step. */
    public static List<Vec3> buildOuterBlockCircle(Vec3 center, double radius) {
        List<Vec3> points = new ArrayList<>();
        int steps = Math.max(4, (int) Math.ceil(2.0D * Math.PI * radius));
        for (int i = 0; i < steps; i++) {
            double angle = 2.0D * Math.PI * i / steps;
            points.add(center.add(Math.cos(angle) * radius, 0.0D, Math.sin(angle) * radius));
        }
        return points;
    }

    /** The square of blocks around center, radius blocks wide, facing the side the caster looks at. */
    public static List<BlockPos> multiBlockBreak(LivingEntity caster, BlockPos center, int radius, double range) {
        BlockHitResult hit = MobUtil.rayTrace(caster, range, false);
        Direction.Axis axis = hit.getDirection().getAxis();
        List<BlockPos> blocks = new ArrayList<>();
        for (int a = -radius; a <= radius; a++) {
            for (int b = -radius; b <= radius; b++) {
                blocks.add(switch (axis) {
                    case X -> center.offset(0, a, b);
                    case Y -> center.offset(a, 0, b);
                    case Z -> center.offset(a, b, 0);
                });
            }
        }
        return blocks;
    }
}
