// Stand-in for Goety's FlyingSpell: only what the mod uses.
package com.Polarice3.Goety.common.magic.spells.wind;

import com.Polarice3.Goety.api.magic.IChargingSpell;
import com.Polarice3.Goety.api.magic.SpellType;
import com.Polarice3.Goety.common.magic.Spell;
import com.Polarice3.Goety.common.magic.SpellStat;
import com.Polarice3.Goety.utils.WandUtil;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

/** While channelled, carries the caster along its look. */
public class FlyingSpell extends Spell implements IChargingSpell {
    public FlyingSpell() { super(SpellType.WIND, 1, 0, 20, new SpellStat(0, 0, 16, 3.0D, 0, 1.0F)); }

    @Override public int Cooldown() { return 0; }

    @Override public void SpellResult(ServerLevel level, LivingEntity caster, ItemStack staff, SpellStat stats) {
        double speed = 0.1D * (1 + stats.getPotency() + (WandUtil.enchantedFocus(caster) ? WandUtil.getPotencyLevel(caster) : 0));
        Vec3 look = caster.getLookAngle();
        caster.setDeltaMovement(caster.getDeltaMovement().add(look.scale(speed)));
        caster.fallDistance = 0.0F;
        caster.hurtMarked = true;
    }
}
