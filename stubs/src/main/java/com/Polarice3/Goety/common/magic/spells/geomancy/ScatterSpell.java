// Stand-in for Goety's ScatterSpell: only what the mod uses.
package com.Polarice3.Goety.common.magic.spells.geomancy;

import com.Polarice3.Goety.api.magic.SpellType;
import com.Polarice3.Goety.common.entities.projectiles.ScatterMine;
import com.Polarice3.Goety.common.magic.Spell;
import com.Polarice3.Goety.common.magic.SpellStat;
import com.Polarice3.Goety.utils.MobUtil;
import com.Polarice3.Goety.utils.WandUtil;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

/** Lays mines before and beside the caster; with its staff, one mine around the caster per shot. */
public class ScatterSpell extends Spell {
    public ScatterSpell() { super(SpellType.GEOMANCY, 8, 40, 100, new SpellStat(0, 10, 16, 3.0D, 0, 1.0F)); }

    @Override public void SpellResult(ServerLevel level, LivingEntity caster, ItemStack staff, SpellStat stats) {
        int distance = 2 + (WandUtil.enchantedFocus(caster) ? WandUtil.getPotencyLevel(caster) : 0);
        level.addFreshEntity(mine(level, caster, MobUtil.getFrontPos(caster, distance), stats));
        level.addFreshEntity(mine(level, caster, MobUtil.getRightPos(caster, distance), stats));
        level.addFreshEntity(mine(level, caster, MobUtil.getLeftPos(caster, distance), stats));
    }

    @Override public void useSpell(ServerLevel level, LivingEntity caster, ItemStack staff, int castTime, SpellStat stats) {
        double radius = stats.getRadius() + (WandUtil.enchantedFocus(caster) ? WandUtil.getPotencyLevel(caster) : 0);
        level.addFreshEntity(mine(level, caster, caster.position().add(level.random.nextGaussian() * radius, 0.0D, level.random.nextGaussian() * radius), stats));
    }

    private ScatterMine mine(ServerLevel level, LivingEntity caster, Vec3 pos, SpellStat stats) {
        ScatterMine mine = new ScatterMine(level, caster, stats.getDuration() * 20);
        mine.setPos(pos.x, pos.y, pos.z);
        return mine;
    }
}
