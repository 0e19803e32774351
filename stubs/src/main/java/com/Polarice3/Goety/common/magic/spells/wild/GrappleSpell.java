// Stand-in for Goety's GrappleSpell: only what the mod uses.
package com.Polarice3.Goety.common.magic.spells.wild;

import com.Polarice3.Goety.api.magic.SpellType;
import com.Polarice3.Goety.common.entities.projectiles.VineHook;
import com.Polarice3.Goety.common.magic.Spell;
import com.Polarice3.Goety.common.magic.SpellStat;
import com.Polarice3.Goety.utils.SEHelper;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;

/** A player throws a vine hook along its look; casting again while one is out pulls it back. */
public class GrappleSpell extends Spell {
    public GrappleSpell() { super(SpellType.WILD, 4, 0, 20, new SpellStat(0, 1, 32, 1.0D, 0, 1.0F)); }

    /** Free while a hook is out, since casting then only retracts it. */
    @Override public int soulCost(LivingEntity caster, ItemStack staff) {
        return caster instanceof Player player && SEHelper.getGrappling(player) != null ? 0 : defaultSoulCost();
    }

    @Override public void SpellResult(ServerLevel level, LivingEntity caster, ItemStack staff, SpellStat stats) {
        if (!(caster instanceof Player player)) return;
        Projectile prior = SEHelper.getGrappling(player);
        if (prior != null) {
            prior.discard();
            SEHelper.setGrappling(player, null);
            return;
        }
        VineHook hook = new VineHook(player, level);
        hook.setDeltaMovement(player.getLookAngle().scale(1.5D * stats.getVelocity()));
        if (level.addFreshEntity(hook)) SEHelper.setGrappling(player, hook);
    }
}
