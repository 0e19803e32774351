// Stand-in for Goety's SoulHealSpell: only what the mod uses.
package com.Polarice3.Goety.common.magic.spells;

import com.Polarice3.Goety.api.magic.SpellType;
import com.Polarice3.Goety.client.particles.ModParticleTypes;
import com.Polarice3.Goety.common.magic.Spell;
import com.Polarice3.Goety.common.magic.SpellStat;
import com.Polarice3.Goety.utils.ServerParticleUtil;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;

/** Heals with souls. */
public class SoulHealSpell extends Spell {
    public SoulHealSpell() { super(SpellType.NECROMANCY, 10, 0, 40, new SpellStat(0, 10, 16, 3.0D, 0, 1.0F)); }

    public void healParticles(LivingEntity target, ServerLevel level) {
        ServerParticleUtil.addParticlesAroundMiddleSelf(level, ModParticleTypes.SOUL_EXPLODE.get(), target);
    }
}
