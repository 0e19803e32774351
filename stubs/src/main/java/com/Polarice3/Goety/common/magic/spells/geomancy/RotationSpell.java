// Stand-in for Goety's RotationSpell: only what the mod uses.
package com.Polarice3.Goety.common.magic.spells.geomancy;

import com.Polarice3.Goety.api.magic.SpellType;
import com.Polarice3.Goety.common.magic.Spell;
import com.Polarice3.Goety.common.magic.SpellStat;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

/** Turns the aimed block a quarter turn. */
public class RotationSpell extends Spell {
    public RotationSpell() { super(SpellType.GEOMANCY, 1, 0, 5, new SpellStat(0, 1, 16, 0.0D, 0, 1.0F)); }

    /** Only a block with a facing has another orientation to turn to. */
    public static boolean blockCanRotate(ServerLevel level, BlockPos pos, Direction face) {
        BlockState state = level.getBlockState(pos);
        return !state.rotate().equals(state);
    }

    public void blockResult(ServerLevel level, LivingEntity caster, ItemStack staff, BlockPos pos, Direction face, SpellStat stats) {
        level.setBlockAndUpdate(pos, level.getBlockState(pos).rotate());
    }
}
