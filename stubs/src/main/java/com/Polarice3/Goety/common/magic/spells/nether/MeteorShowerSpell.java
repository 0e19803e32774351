// Stand-in for Goety's MeteorShowerSpell: only what the mod uses.
package com.Polarice3.Goety.common.magic.spells.nether;

import com.Polarice3.Goety.api.magic.IChargingSpell;
import com.Polarice3.Goety.api.magic.SpellType;
import com.Polarice3.Goety.common.entities.projectiles.Lavaball;
import com.Polarice3.Goety.common.magic.Spell;
import com.Polarice3.Goety.common.magic.SpellStat;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

/** Rains lava balls on the spot the caster aims at, one per shot. */
public class MeteorShowerSpell extends Spell implements IChargingSpell {
    public MeteorShowerSpell() { super(SpellType.NETHER, 6, 10, 160, new SpellStat(0, 10, 16, 3.0D, 0, 1.0F)); }

    @Override public int Cooldown() { return 5; }

    @Override public void SpellResult(ServerLevel level, LivingEntity caster, ItemStack staff, SpellStat stats) {
        Vec3 point = rayTrace(level, caster, stats.getRange(), 1.0D).getLocation()
                .add(level.random.nextGaussian() * stats.getRadius(), 12.0D, level.random.nextGaussian() * stats.getRadius());
        Lavaball meteor = new Lavaball(level, point.x, point.y, point.z, 0.0D, -1.0D, 0.0D);
        meteor.setOwner(caster);
        level.addFreshEntity(meteor);
    }
}
