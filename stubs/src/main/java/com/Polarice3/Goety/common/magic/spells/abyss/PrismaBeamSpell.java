// Stand-in for Goety's PrismaBeamSpell: only what the mod uses.
package com.Polarice3.Goety.common.magic.spells.abyss;

import com.Polarice3.Goety.api.magic.IChargingSpell;
import com.Polarice3.Goety.api.magic.SpellType;
import com.Polarice3.Goety.common.magic.Spell;
import com.Polarice3.Goety.common.magic.SpellStat;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

/** A beam that burns the target it locks on, every tick of the channel, and blasts it once at the end. */
public class PrismaBeamSpell extends Spell implements IChargingSpell {
    public PrismaBeamSpell() { super(SpellType.ABYSS, 2, 100, 200, new SpellStat(0, 0, 16, 1.0D, 0, 1.0F)); }

    @Override public int Cooldown() { return 0; }

    @Override public void useSpell(ServerLevel level, LivingEntity caster, ItemStack staff, int castTime, SpellStat stats) {
        LivingEntity target = getTarget(caster, stats.getRange());
        if (target != null && castTime % 20 == 0) target.hurt(level.damageSources().indirectMagic(caster, caster), 2.0F + stats.getPotency());
    }

    @Override public void SpellResult(ServerLevel level, LivingEntity caster, ItemStack staff, SpellStat stats) {
        LivingEntity target = getTarget(caster, stats.getRange());
        if (target != null) target.hurt(level.damageSources().indirectMagic(caster, caster), 4.0F + stats.getPotency());
    }
}
