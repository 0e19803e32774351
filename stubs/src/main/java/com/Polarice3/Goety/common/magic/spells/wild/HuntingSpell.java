// Stand-in for Goety's HuntingSpell: only what the mod uses.
package com.Polarice3.Goety.common.magic.spells.wild;

import com.Polarice3.Goety.api.magic.SpellType;
import com.Polarice3.Goety.common.magic.SpellStat;
import com.Polarice3.Goety.common.magic.SummonSpell;

import java.util.stream.Stream;

import net.minecraft.world.item.ItemStack;

/** Summons hunting servants; some staves of other schools summon variants. */
public class HuntingSpell extends SummonSpell {
    public HuntingSpell() { super(SpellType.WILD, 8, 20, 100, new SpellStat(0, 1, 16, 3.0D, 0, 1.0F), 16); }

    public boolean specialStaffs(ItemStack staff) {
        return Stream.of(SpellType.NECROMANCY, SpellType.STORM, SpellType.WIND, SpellType.ABYSS, SpellType.FROST).anyMatch(type -> typeStaff(staff, type));
    }
}
