// Stand-in for Goety's SlimySpell: only what the mod uses.
package com.Polarice3.Goety.common.magic.spells.wild;

import com.Polarice3.Goety.api.magic.SpellType;
import com.Polarice3.Goety.common.magic.SpellStat;
import com.Polarice3.Goety.common.magic.SummonSpell;

import java.util.stream.Stream;

import net.minecraft.world.item.ItemStack;

/** Summons slimy servants; some staves of other schools summon variants. */
public class SlimySpell extends SummonSpell {
    public SlimySpell() { super(SpellType.WILD, 8, 20, 100, new SpellStat(0, 1, 16, 3.0D, 0, 1.0F), 16); }

    public boolean specialStaffs(ItemStack staff) {
        return Stream.of(SpellType.ABYSS, SpellType.NECROMANCY, SpellType.NETHER).anyMatch(type -> typeStaff(staff, type));
    }
}
