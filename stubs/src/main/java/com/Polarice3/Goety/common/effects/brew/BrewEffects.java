// Stand-in for Goety's BrewEffects: only what the mod uses.
package com.Polarice3.Goety.common.effects.brew;

import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.Blocks;

/** The registry of brew effects, by effect id. */
public class BrewEffects {
    public static final BrewEffects INSTANCE = new BrewEffects();
    private final Map<String, BrewEffect> effects = Stream.of(
            new BrewEffect("effect.goety.leaf_shell", 30, 0x3F9A2A) {
                @Override public void applyBlockEffect(ServerLevel level, BlockPos pos, LivingEntity source, int amplifier, int area) {
                    for (BlockPos near : BlockPos.betweenClosed(pos.offset(-1 - area, 0, -1 - area), pos.offset(1 + area, 2 + area, 1 + area))) {
                        if (level.getBlockState(near).isAir()) level.setBlockAndUpdate(near, Blocks.OAK_LEAVES.defaultBlockState());
                    }
                }
            },
            new BrewEffect("effect.goety.thorn_trap", 20, 0x6A8A2A) {
                @Override public void applyEntityEffect(LivingEntity target, LivingEntity source, LivingEntity indirect, int amplifier) {
                    target.hurt(target.damageSources().indirectMagic(source, indirect), 2.0F + amplifier);
                    target.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 100, amplifier));
                }
            },
            new BrewEffect("effect.goety.transpose", 40, 0x8A4ACA) {
                @Override public void applyBlockEffect(ServerLevel level, BlockPos pos, LivingEntity source, int amplifier, int area) {
                    source.teleportTo(pos.getX() + 0.5D, pos.getY() + 1.0D, pos.getZ() + 0.5D);
                }
            },
            new BrewEffect("effect.goety.corrosion", 50, 0x9ACA2A) {
                @Override public void applyBlockEffect(ServerLevel level, BlockPos pos, LivingEntity source, int amplifier, int area) {
                    for (BlockPos near : BlockPos.betweenClosed(pos.offset(-area, -area, -area), pos.offset(area, area, area))) {
                        level.destroyBlock(near, false);
                    }
                }
            }).collect(Collectors.toMap(BrewEffect::getEffectID, Function.identity()));

    public BrewEffect getBrewEffect(String id) { return effects.get(id); }
}
