// Stand-in for Goety's IlluminateSpell: only what the mod uses.
package com.Polarice3.Goety.common.magic.spells.utility;

import com.Polarice3.Goety.api.magic.SpellType;
import com.Polarice3.Goety.common.blocks.ModBlocks;
import com.Polarice3.Goety.common.enchantments.ModEnchantments;
import com.Polarice3.Goety.common.magic.Spell;
import com.Polarice3.Goety.common.magic.SpellStat;
import com.Polarice3.Goety.utils.WandUtil;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

/** Places glow lights on free spots around the caster, replacing soul lights it meets. */
public class IlluminateSpell extends Spell {
    public IlluminateSpell() { super(SpellType.NONE, 1, 20, 40, new SpellStat(0, 1, 16, 8.0D, 0, 1.0F)); }

    @Override public void useSpell(ServerLevel level, LivingEntity caster, ItemStack staff, int castTime, SpellStat stats) {
        int radius = (int) stats.getRadius() + (WandUtil.enchantedFocus(caster) ? WandUtil.getLevels(ModEnchantments.RADIUS, caster) : 0);
        for (int i = 0; i < 8; i++) {
            BlockPos pos = caster.blockPosition().offset(level.random.nextInt(2 * radius + 1) - radius, level.random.nextInt(4), level.random.nextInt(2 * radius + 1) - radius);
            if (tryToPlaceAtPos(level, caster, pos)) return;
        }
    }

    public boolean tryToPlaceAtPos(ServerLevel level, LivingEntity caster, BlockPos pos) {
        return level.getBlockState(pos).is(ModBlocks.SOUL_LIGHT_BLOCK.get()) ? replaceSoulLight(pos, level)
                : level.getBlockState(pos).isAir() && tryToPlaceGlowLightAround(pos, caster, level);
    }

    /** Places a glow light only against a solid neighbour below or beside it. */
    public boolean tryToPlaceGlowLightAround(BlockPos pos, LivingEntity caster, ServerLevel level) {
        boolean supported = !level.getBlockState(pos.below()).isAir() || !level.getBlockState(pos.north()).isAir()
                || !level.getBlockState(pos.south()).isAir() || !level.getBlockState(pos.east()).isAir() || !level.getBlockState(pos.west()).isAir();
        return supported && tryToPlaceGlowLight(pos, level);
    }

    public boolean tryToPlaceGlowLight(BlockPos pos, ServerLevel level) {
        return level.getBlockState(pos).isAir() && level.setBlockAndUpdate(pos, ModBlocks.GLOW_LIGHT_BLOCK.get().defaultBlockState());
    }

    public boolean replaceSoulLight(BlockPos pos, ServerLevel level) {
        return level.setBlockAndUpdate(pos, ModBlocks.GLOW_LIGHT_BLOCK.get().defaultBlockState());
    }
}
