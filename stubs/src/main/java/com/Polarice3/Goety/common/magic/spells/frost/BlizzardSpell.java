// Stand-in for Goety's BlizzardSpell: only what the mod uses.
package com.Polarice3.Goety.common.magic.spells.frost;

import com.Polarice3.Goety.api.magic.IChargingSpell;
import com.Polarice3.Goety.api.magic.SpellType;
import com.Polarice3.Goety.common.entities.projectiles.IceSpike;
import com.Polarice3.Goety.common.magic.Spell;
import com.Polarice3.Goety.common.magic.SpellStat;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

/** Rains ice spikes on the spot the caster aims at, one per shot. */
public class BlizzardSpell extends Spell implements IChargingSpell {
    public BlizzardSpell() { super(SpellType.FROST, 4, 10, 100, new SpellStat(0, 20, 16, 3.0D, 0, 1.0F)); }

    @Override public int Cooldown() { return 2; }

    @Override public void SpellResult(ServerLevel level, LivingEntity caster, ItemStack staff, SpellStat stats) {
        Vec3 point = rayTrace(level, caster, stats.getRange(), 1.0D).getLocation()
                .add(level.random.nextGaussian() * stats.getRadius(), 10.0D, level.random.nextGaussian() * stats.getRadius());
        IceSpike spike = new IceSpike(caster, level);
        spike.setPos(point.x, point.y, point.z);
        spike.setDeltaMovement(0.0D, -1.0D, 0.0D);
        level.addFreshEntity(spike);
    }
}
