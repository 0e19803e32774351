// Stand-in for Goety's PulverizeSpell: only what the mod uses.
package com.Polarice3.Goety.common.magic.spells.geomancy;

import com.Polarice3.Goety.api.magic.SpellType;
import com.Polarice3.Goety.common.magic.Spell;
import com.Polarice3.Goety.common.magic.SpellStat;
import com.Polarice3.Goety.utils.BlockFinder;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

/** Breaks the aimed block and those around it on the aimed face. */
public class PulverizeSpell extends Spell {
    public PulverizeSpell() { super(SpellType.GEOMANCY, 4, 0, 10, new SpellStat(0, 1, 16, 1.0D, 0, 1.0F)); }

    /** Solid, breakable blocks only. */
    public boolean rightBlock(ServerLevel level, LivingEntity caster, BlockPos pos, Direction face, SpellStat stats) {
        return !level.getBlockState(pos).isAir() && level.getBlockState(pos).getDestroySpeed(level, pos) >= 0.0F;
    }

    public void blockResult(ServerLevel level, LivingEntity caster, ItemStack staff, BlockPos pos, Direction face, SpellStat stats) {
        for (BlockPos block : BlockFinder.multiBlockBreak(caster, pos, (int) stats.getRadius(), stats.getRange())) {
            pulverize(level, caster, block);
        }
    }

    public void pulverize(ServerLevel level, LivingEntity caster, BlockPos pos) {
        if (rightBlock(level, caster, pos, Direction.UP, defaultStats())) level.destroyBlock(pos, true, caster);
    }
}
