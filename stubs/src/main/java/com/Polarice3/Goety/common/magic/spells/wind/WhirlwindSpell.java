// Stand-in for Goety's WhirlwindSpell: only what the mod uses.
package com.Polarice3.Goety.common.magic.spells.wind;

import com.Polarice3.Goety.api.magic.IChargingSpell;
import com.Polarice3.Goety.api.magic.SpellType;
import com.Polarice3.Goety.common.magic.Spell;
import com.Polarice3.Goety.common.magic.SpellStat;
import com.Polarice3.Goety.utils.MobUtil;
import com.Polarice3.Goety.utils.WandUtil;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

/** While channelled, lifts the caster on a whirlwind. */
public class WhirlwindSpell extends Spell implements IChargingSpell {
    public WhirlwindSpell() { super(SpellType.WIND, 1, 0, 20, new SpellStat(0, 60, 16, 3.0D, 0, 1.0F)); }

    @Override public int Cooldown() { return 0; }

    @Override public void SpellResult(ServerLevel level, LivingEntity caster, ItemStack staff, SpellStat stats) {
        double lift = 0.1D + (WandUtil.enchantedFocus(caster) ? 0.05D * WandUtil.getPotencyLevel(caster) : 0.0D);
        MobUtil.forcePush(caster, 0.0D, lift, 0.0D);
        caster.fallDistance = 0.0F;
    }
}
