// Stand-in for Goety's BlinkSpell: only what the mod uses.
package com.Polarice3.Goety.common.magic.spells.void_spells;

import com.Polarice3.Goety.api.magic.SpellType;
import com.Polarice3.Goety.common.magic.Spell;
import com.Polarice3.Goety.common.magic.SpellStat;
import com.Polarice3.Goety.utils.MobUtil;
import com.Polarice3.Goety.utils.WandUtil;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

/** Teleports the caster to the block it looks at, or as far as it sees when it sees none. */
public class BlinkSpell extends Spell {
    public BlinkSpell() { super(SpellType.VOID, 8, 0, 40, new SpellStat(0, 1, 16, 3.0D, 0, 1.0F)); }

    @Override public void SpellResult(ServerLevel level, LivingEntity caster, ItemStack staff, SpellStat stats) {
        int range = stats.getRange() + (WandUtil.enchantedFocus(caster) ? WandUtil.getRangeLevel(caster) : 0);
        BlockHitResult hit = blockResult(level, caster, rightStaff(staff) ? range * 2 : range);
        if (hit.getType() == HitResult.Type.MISS) {
            MobUtil.teleport(caster, hit.getLocation().x, hit.getLocation().y - caster.getEyeHeight(), hit.getLocation().z);
        } else {
            enderTeleportEvent(caster, hit.getBlockPos().relative(hit.getDirection()));
        }
    }

    public static void enderTeleportEvent(LivingEntity caster, BlockPos pos) {
        caster.teleportTo(pos.getX() + 0.5D, pos.getY(), pos.getZ() + 0.5D);
    }
}
