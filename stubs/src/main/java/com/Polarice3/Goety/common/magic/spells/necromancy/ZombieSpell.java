// Stand-in for Goety's ZombieSpell: only what the mod uses.
package com.Polarice3.Goety.common.magic.spells.necromancy;

import com.Polarice3.Goety.api.magic.SpellType;
import com.Polarice3.Goety.common.items.ModItems;
import com.Polarice3.Goety.common.magic.SpellStat;
import com.Polarice3.Goety.common.magic.SummonSpell;

import java.util.stream.Stream;

import net.minecraft.world.item.ItemStack;

/** Summons zombie servants; some staves of other schools summon variants. */
public class ZombieSpell extends SummonSpell {
    public ZombieSpell() { super(SpellType.NECROMANCY, 8, 20, 100, new SpellStat(0, 1, 16, 3.0D, 0, 1.0F), 16); }

    public boolean specialStaffs(ItemStack staff) {
        return Stream.of(SpellType.FROST, SpellType.STORM, SpellType.WILD, SpellType.NETHER, SpellType.ABYSS).anyMatch(type -> typeStaff(staff, type)) || staff.is(ModItems.OMINOUS_STAFF.get());
    }
}
