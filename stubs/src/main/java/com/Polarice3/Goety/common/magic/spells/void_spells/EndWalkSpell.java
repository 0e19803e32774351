// Stand-in for Goety's EndWalkSpell: only what the mod uses.
package com.Polarice3.Goety.common.magic.spells.void_spells;

import com.Polarice3.Goety.api.magic.SpellType;
import com.Polarice3.Goety.common.effects.GoetyEffects;
import com.Polarice3.Goety.common.enchantments.ModEnchantments;
import com.Polarice3.Goety.common.magic.Spell;
import com.Polarice3.Goety.common.magic.SpellStat;
import com.Polarice3.Goety.config.SpellConfig;
import com.Polarice3.Goety.utils.SEHelper;
import com.Polarice3.Goety.utils.WandUtil;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** A player walks in shadow for a while and returns to where it started when it ends. */
public class EndWalkSpell extends Spell {
    public EndWalkSpell() { super(SpellType.VOID, 20, 0, 400, new SpellStat(0, 0, 16, 3.0D, 0, 1.0F)); }

    @Override public void SpellResult(ServerLevel level, LivingEntity caster, ItemStack staff, SpellStat stats) {
        if (!(caster instanceof Player player)) return;
        int extra = WandUtil.enchantedFocus(caster) ? 100 * WandUtil.getLevels(ModEnchantments.DURATION, caster) : 0;
        SEHelper.setEndWalk(player, player.blockPosition());
        player.addEffect(new MobEffectInstance(GoetyEffects.SHADOW_WALK, SpellConfig.EndWalkEffectDuration.get() + stats.getDuration() + extra, stats.getPotency()));
    }
}
