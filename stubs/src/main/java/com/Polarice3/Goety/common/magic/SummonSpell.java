// Stand-in for Goety's SummonSpell: only what the mod uses.
package com.Polarice3.Goety.common.magic;

import com.Polarice3.Goety.api.entities.IOwned;
import com.Polarice3.Goety.api.magic.SpellType;
import com.Polarice3.Goety.common.effects.GoetyEffects;
import com.Polarice3.Goety.utils.CuriosFinder;
import com.Polarice3.Goety.utils.EffectsUtil;

import java.util.function.Predicate;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;

/** A spell that summons servants, up to summonLimit at a time. */
public class SummonSpell extends Spell {
    private final int summonLimit;

    public SummonSpell(SpellType type, int soulCost, int castDuration, int cooldown, SpellStat stats, int summonLimit) {
        super(type, soulCost, castDuration, cooldown, stats);
        this.summonLimit = summonLimit;
    }

    public int summonLimit() { return summonLimit; }

    public Predicate<LivingEntity> summonPredicate() { return entity -> entity instanceof IOwned; }

    public boolean NetherPower(LivingEntity caster) { return CuriosFinder.hasNetherSet(caster); }

    public boolean GeoPower(LivingEntity caster) { return typeStaff(caster.getMainHandItem(), SpellType.GEOMANCY); }

    public void commonResultHit(ServerLevel level, LivingEntity caster) { playSound(level, caster, CastingSound(caster)); }

    public void SummonDown(LivingEntity caster) {}

    public void SummonSap(LivingEntity caster, Mob summon) {
        if (caster.hasEffect(GoetyEffects.SAPPED)) summon.addEffect(new MobEffectInstance(GoetyEffects.SAPPED, EffectsUtil.infiniteEffect()));
    }

    public void buffSummon(LivingEntity caster, Mob summon, int potency) {
        if (potency > 0) summon.addEffect(new MobEffectInstance(GoetyEffects.BUFF, EffectsUtil.infiniteEffect(), potency - 1));
    }

    public void setTarget(LivingEntity caster, Mob summon) {
        if (caster.getLastHurtMob() != null && caster.getLastHurtMob() != summon) summon.setTarget(caster.getLastHurtMob());
    }

    public void summonAdvancement(LivingEntity caster, Mob summon) {}

    public void teleportServants(LivingEntity caster, LivingEntity servant) {
        servant.moveTo(caster.getX(), caster.getY(), caster.getZ(), servant.getYRot(), servant.getXRot());
    }

    public void uponSummon(ServerLevel level, LivingEntity caster, ItemStack staff, Mob summon) {
        setTarget(caster, summon);
        summonAdvancement(caster, summon);
    }
}
