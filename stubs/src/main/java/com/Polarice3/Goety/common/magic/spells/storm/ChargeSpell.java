// Stand-in for Goety's ChargeSpell: only what the mod uses.
package com.Polarice3.Goety.common.magic.spells.storm;

import com.Polarice3.Goety.api.magic.SpellType;
import com.Polarice3.Goety.common.effects.GoetyEffects;
import com.Polarice3.Goety.common.magic.Spell;
import com.Polarice3.Goety.common.magic.SpellStat;
import com.Polarice3.Goety.utils.MathHelper;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

/** Charges the touched entity with electricity. */
public class ChargeSpell extends Spell {
    public ChargeSpell() { super(SpellType.STORM, 8, 0, 100, new SpellStat(0, 30, 16, 3.0D, 0, 1.0F)); }

    public void touchResult(ServerLevel level, LivingEntity caster, LivingEntity target, ItemStack staff, SpellStat stats) {
        target.addEffect(new MobEffectInstance(GoetyEffects.CHARGED, MathHelper.secondsToTicks(stats.getDuration()), stats.getPotency()));
    }
}
