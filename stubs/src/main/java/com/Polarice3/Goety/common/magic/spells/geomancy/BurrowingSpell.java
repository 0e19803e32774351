// Stand-in for Goety's BurrowingSpell: only what the mod uses.
package com.Polarice3.Goety.common.magic.spells.geomancy;

import com.Polarice3.Goety.api.magic.IChargingSpell;
import com.Polarice3.Goety.api.magic.SpellType;
import com.Polarice3.Goety.common.magic.Spell;
import com.Polarice3.Goety.common.magic.SpellStat;
import com.Polarice3.Goety.init.ModSounds;
import com.Polarice3.Goety.utils.SEHelper;
import com.Polarice3.Goety.utils.WandUtil;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** A player digs the block they look at (or stand on, when crouching), one step per shot. */
public class BurrowingSpell extends Spell implements IChargingSpell {
    public BurrowingSpell() { super(SpellType.GEOMANCY, 1, 0, 20, new SpellStat(0, 0, 5, 1.0D, 0, 1.0F)); }

    @Override public int Cooldown() { return 0; }

    @Override public SoundEvent CastingSound(LivingEntity caster) { return ModSounds.DIRT_DEBRIS.get(); }

    @Override public SoundEvent loopSound(LivingEntity caster) { return ModSounds.RUMBLE.get(); }

    public static void resetMiningProgress(ServerLevel level, Player player) { SEHelper.setMining(player, null, 0); }

    @Override public void SpellResult(ServerLevel level, LivingEntity caster, ItemStack staff, SpellStat stats) {
        if (!(caster instanceof Player player)) return;
        int range = stats.getRange() + (WandUtil.enchantedFocus(caster) ? WandUtil.getRangeLevel(caster) : 0);
        int speed = 1 + stats.getPotency() + (WandUtil.enchantedFocus(caster) ? WandUtil.getPotencyLevel(caster) : 0);
        BlockPos pos = player.isCrouching() ? player.blockPosition().below() : blockResult(level, player, range).getBlockPos();
        if (level.getBlockState(pos).isAir()) return;
        int progress = pos.equals(SEHelper.getMiningPos(player)) ? SEHelper.getMiningProgress(player) + speed : speed;
        if (progress >= 10) {
            level.destroyBlock(pos, true, player);
            resetMiningProgress(level, player);
        } else {
            SEHelper.setMining(player, pos, progress);
        }
    }
}
