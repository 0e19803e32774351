// Stand-in for Goety's TunnelSpell: only what the mod uses.
package com.Polarice3.Goety.common.magic.spells.void_spells;

import com.Polarice3.Goety.api.magic.SpellType;
import com.Polarice3.Goety.common.blocks.entities.HoleBlockEntity;
import com.Polarice3.Goety.common.magic.Spell;
import com.Polarice3.Goety.common.magic.SpellStat;
import com.Polarice3.Goety.config.SpellConfig;
import com.Polarice3.Goety.utils.MobUtil;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

/** Opens a temporary tunnel into the aimed face, one hole per block of depth. */
public class TunnelSpell extends Spell {
    public TunnelSpell() { super(SpellType.VOID, 8, 0, 60, new SpellStat(0, 1, 4, 1.0D, 0, 1.0F)); }

    /** Only solid blocks that can be broken. */
    public boolean rightBlock(ServerLevel level, LivingEntity caster, BlockPos pos, Direction face, SpellStat stats) {
        return !level.getBlockState(pos).isAir() && level.getBlockState(pos).getDestroySpeed(level, pos) >= 0.0F;
    }

    public void blockResult(ServerLevel level, LivingEntity caster, ItemStack staff, BlockPos pos, Direction face, SpellStat stats) {
        BlockHitResult hit = MobUtil.rayTrace(caster, stats.getRange() + 16, false);
        Direction side = hit.getType() == BlockHitResult.Type.BLOCK ? hit.getDirection() : face;
        if (level.getBlockState(pos).isAir()) return;
        int lifespan = SpellConfig.TunnelDefaultLifespan.get() + 20 * stats.getDuration();
        createHole(level, pos, side, 1 + stats.getRange(), rightStaff(staff), lifespan);
    }

    /** Turns the block into a hole that lasts lifespan ticks and carries on count - 1 blocks deeper. */
    public static boolean createHole(Level level, BlockPos pos, Direction face, int count, boolean staff, int lifespan) {
        if (level.getBlockState(pos).isAir() || level.getBlockState(pos).getDestroySpeed(level, pos) < 0.0F) return false;
        return HoleBlockEntity.open(level, pos, face, count, staff, lifespan);
    }
}
