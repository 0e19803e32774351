// Stand-in for Goety's BombardmentSpell: only what the mod uses.
package com.Polarice3.Goety.common.magic.spells.nether;

import com.Polarice3.Goety.api.magic.IChargingSpell;
import com.Polarice3.Goety.api.magic.SpellType;
import com.Polarice3.Goety.common.entities.projectiles.HellBlast;
import com.Polarice3.Goety.common.magic.Spell;
import com.Polarice3.Goety.common.magic.SpellStat;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

/** Rains hell blasts on the spot the caster aims at; the finishing cast drops one on it directly. */
public class BombardmentSpell extends Spell implements IChargingSpell {
    public BombardmentSpell() { super(SpellType.NETHER, 8, 10, 200, new SpellStat(0, 10, 16, 3.0D, 0, 1.0F)); }

    @Override public int Cooldown() { return 5; }

    @Override public void SpellResult(ServerLevel level, LivingEntity caster, ItemStack staff, SpellStat stats) {
        level.addFreshEntity(blast(caster, rayTrace(level, caster, stats.getRange(), 1.0D).getLocation()
                .add(level.random.nextGaussian() * stats.getRadius(), 12.0D, level.random.nextGaussian() * stats.getRadius())));
    }

    @Override public void useSpell(ServerLevel level, LivingEntity caster, ItemStack staff, int castTime, SpellStat stats) {
        level.addFreshEntity(blast(caster, rayTrace(level, caster, stats.getRange(), 1.0D).getLocation().add(0.0D, 12.0D, 0.0D)));
    }

    private HellBlast blast(LivingEntity caster, Vec3 point) {
        HellBlast blast = new HellBlast(point.x, point.y, point.z, 0.0D, -1.0D, 0.0D, caster.level());
        blast.setOwner(caster);
        return blast;
    }
}
