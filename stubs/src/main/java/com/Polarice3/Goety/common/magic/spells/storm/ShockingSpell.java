// Stand-in for Goety's ShockingSpell: only what the mod uses.
package com.Polarice3.Goety.common.magic.spells.storm;

import com.Polarice3.Goety.api.magic.IChargingSpell;
import com.Polarice3.Goety.api.magic.SpellType;
import com.Polarice3.Goety.common.magic.Spell;
import com.Polarice3.Goety.common.magic.SpellStat;
import com.Polarice3.Goety.utils.MobUtil;
import com.Polarice3.Goety.utils.ModDamageSource;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

/** While channelled, shocks every enemy within the radius of the caster. */
public class ShockingSpell extends Spell implements IChargingSpell {
    public ShockingSpell() { super(SpellType.STORM, 2, 0, 60, new SpellStat(0, 60, 16, 2.0D, 0, 1.0F)); }

    @Override public int Cooldown() { return 10; }

    @Override public void SpellResult(ServerLevel level, LivingEntity caster, ItemStack staff, SpellStat stats) {
        for (LivingEntity target : level.getEntitiesOfClass(LivingEntity.class, caster.getBoundingBox().inflate(stats.getRadius()))) {
            if (target != caster && !MobUtil.areAllies(caster, target)) target.hurt(ModDamageSource.directShock(caster), 1.0F + stats.getPotency());
        }
    }
}
