// Stand-in for Goety's TridentStormSpell: only what the mod uses.
package com.Polarice3.Goety.common.magic.spells.abyss;

import com.Polarice3.Goety.api.magic.SpellType;
import com.Polarice3.Goety.common.magic.Spell;
import com.Polarice3.Goety.common.magic.SpellStat;
import com.Polarice3.Goety.utils.WandUtil;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

/** Raises trident storms around the caster, in a pattern that grows with potency. */
public class TridentStormSpell extends Spell {
    public TridentStormSpell() { super(SpellType.ABYSS, 20, 20, 300, new SpellStat(0, 10, 16, 3.0D, 0, 1.0F)); }

    @Override public void startSpell(ServerLevel level, LivingEntity caster, ItemStack staff, SpellStat stats) {
        int potency = stats.getPotency() + (rightStaff(staff) ? 1 : 0);
        switch (Math.min(potency, 4)) {
            case 0 -> WandUtil.summonTridentMinor(caster, stats.getDuration());
            case 1 -> WandUtil.summonTridentSurround(caster, stats.getDuration());
            case 2 -> WandUtil.summonTridentSquare(caster, stats.getDuration());
            case 3 -> WandUtil.summonTridentWideCircle(caster, stats.getDuration());
            default -> WandUtil.summonTridentCross(caster, stats.getDuration());
        }
    }
}
