// Stand-in for Goety's VoidShockSpell: only what the mod uses.
package com.Polarice3.Goety.common.magic.spells.void_spells;

import com.Polarice3.Goety.api.magic.IChargingSpell;
import com.Polarice3.Goety.api.magic.SpellType;
import com.Polarice3.Goety.common.entities.projectiles.VoidShock;
import com.Polarice3.Goety.common.magic.Spell;
import com.Polarice3.Goety.common.magic.SpellStat;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

/** While channelled, releases a void shock from the caster at its target every ten ticks. */
public class VoidShockSpell extends Spell implements IChargingSpell {
    public VoidShockSpell() { super(SpellType.VOID, 12, 40, 100, new SpellStat(0, 1, 16, 3.0D, 0, 1.0F)); }

    @Override public int Cooldown() { return 0; }

    @Override public void useSpell(ServerLevel level, LivingEntity caster, ItemStack staff, int castTime, SpellStat stats) {
        if (castTime % 10 != 0) return;
        VoidShock shock = new VoidShock(caster, getTarget(caster, stats.getRange()), level);
        shock.setPos(caster.position().x, caster.position().y + caster.getBbHeight() / 2.0D, caster.position().z);
        level.addFreshEntity(shock);
    }
}
