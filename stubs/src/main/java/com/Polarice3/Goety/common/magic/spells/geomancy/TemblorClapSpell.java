// Stand-in for Goety's TemblorClapSpell: only what the mod uses.
package com.Polarice3.Goety.common.magic.spells.geomancy;

import com.Polarice3.Goety.api.magic.SpellType;
import com.Polarice3.Goety.common.magic.Spell;
import com.Polarice3.Goety.common.magic.SpellStat;
import com.Polarice3.Goety.utils.SpellExplosion;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

/** A clap that blasts everything around the caster and throws it up. */
public class TemblorClapSpell extends Spell {
    public TemblorClapSpell() { super(SpellType.GEOMANCY, 12, 0, 100, new SpellStat(0, 1, 16, 3.0D, 0, 1.0F)); }

    @Override public void SpellResult(ServerLevel level, LivingEntity caster, ItemStack staff, SpellStat stats) {
        // The first anonymous class of this spell: the mod hooks TemblorClapSpell$1.explodeHurt.
        new SpellExplosion(level, caster, caster.damageSources().mobAttack(caster), caster.getX(), caster.getY(), caster.getZ(),
                (float) stats.getRadius(), 4.0F + stats.getPotency()) {
            @Override public void explodeHurt(Entity target, DamageSource damageSource, double x, double y, double z, double seen, float damage) {
                super.explodeHurt(target, damageSource, x, y, z, seen, damage);
                target.setDeltaMovement(target.getDeltaMovement().add(0.0D, 0.5D * seen, 0.0D));
            }
        };
    }
}
