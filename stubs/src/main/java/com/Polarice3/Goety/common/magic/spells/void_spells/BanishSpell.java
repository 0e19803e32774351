// Stand-in for Goety's BanishSpell: only what the mod uses.
package com.Polarice3.Goety.common.magic.spells.void_spells;

import com.Polarice3.Goety.api.magic.SpellType;
import com.Polarice3.Goety.common.magic.Spell;
import com.Polarice3.Goety.common.magic.SpellStat;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.EntityHitResult;

/** Sends the entity the caster looks at somewhere far away. */
public class BanishSpell extends Spell {
    public BanishSpell() { super(SpellType.VOID, 16, 0, 200, new SpellStat(0, 1, 16, 3.0D, 0, 1.0F)); }

    @Override public boolean conditionsMet(ServerLevel level, LivingEntity caster) {
        EntityHitResult hit = this.entityResult(level, caster, defaultStats().getRange(), 1.0D);
        return hit != null && hit.getEntity() instanceof LivingEntity;
    }

    /** Teleports the target up to range blocks away on each horizontal axis. */
    public void touchResult(ServerLevel level, LivingEntity caster, LivingEntity target, ItemStack staff, SpellStat stats) {
        int range = stats.getRange() * (rightStaff(staff) ? 2 : 1);
        target.randomTeleport(target.getX() + (level.random.nextDouble() * 2 - 1) * range, target.getY(),
                target.getZ() + (level.random.nextDouble() * 2 - 1) * range, true);
    }
}
