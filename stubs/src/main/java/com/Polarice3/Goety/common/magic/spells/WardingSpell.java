// Stand-in for Goety's WardingSpell: only what the mod uses.
package com.Polarice3.Goety.common.magic.spells;

import com.Polarice3.Goety.api.magic.IChargingSpell;
import com.Polarice3.Goety.api.magic.SpellType;
import com.Polarice3.Goety.common.magic.Spell;
import com.Polarice3.Goety.common.magic.SpellStat;
import com.Polarice3.Goety.utils.MiscCapHelper;
import com.Polarice3.Goety.utils.WandUtil;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

/** While channelled, keeps shields on the caster. */
public class WardingSpell extends Spell implements IChargingSpell {
    public WardingSpell() { super(SpellType.ABYSS, 2, 0, 100, new SpellStat(0, 0, 16, 3.0D, 0, 1.0F)); }

    @Override public int Cooldown() { return 20; }

    @Override public void SpellResult(ServerLevel level, LivingEntity caster, ItemStack staff, SpellStat stats) {
        int shields = 1 + stats.getPotency() + (WandUtil.enchantedFocus(caster) ? WandUtil.getPotencyLevel(caster) : 0);
        if (MiscCapHelper.getShields(caster) < shields) MiscCapHelper.setShields(caster, MiscCapHelper.getShields(caster) + 1);
        MiscCapHelper.setShieldTime(caster, 40);
    }
}
