// Stand-in for Goety's IgniteSpell: only what the mod uses.
package com.Polarice3.Goety.common.magic.spells;

import com.Polarice3.Goety.api.magic.SpellType;
import com.Polarice3.Goety.common.magic.Spell;
import com.Polarice3.Goety.common.magic.SpellStat;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

/** Sets the touched entity on fire. */
public class IgniteSpell extends Spell {
    public IgniteSpell() { super(SpellType.NETHER, 4, 0, 20, new SpellStat(0, 1, 16, 3.0D, 0, 1.0F)); }

    /** Burns for five seconds per burning level, plus five. */
    public void touchResult(ServerLevel level, LivingEntity caster, LivingEntity target, ItemStack staff, SpellStat stats) {
        target.igniteForSeconds(5.0F * (stats.getBurning() + 1));
    }
}
