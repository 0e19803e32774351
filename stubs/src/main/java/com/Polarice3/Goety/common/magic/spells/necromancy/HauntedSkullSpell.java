// Stand-in for Goety's HauntedSkullSpell: only what the mod uses.
package com.Polarice3.Goety.common.magic.spells.necromancy;

import com.Polarice3.Goety.api.magic.SpellType;
import com.Polarice3.Goety.common.magic.SpellStat;
import com.Polarice3.Goety.common.magic.SummonSpell;

import net.minecraft.world.entity.LivingEntity;

/** Summons haunted skulls. */
public class HauntedSkullSpell extends SummonSpell {
    public HauntedSkullSpell() { super(SpellType.NECROMANCY, 12, 20, 100, new SpellStat(0, 1, 16, 1.0D, 0, 1.0F), 16); }

    /** Empowered by a necromancy staff in hand. */
    public boolean NecroPower(LivingEntity caster) { return typeStaff(caster.getMainHandItem(), SpellType.NECROMANCY); }
}
