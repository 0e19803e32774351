// Stand-in for Goety's Spell: only what the mod uses.
package com.Polarice3.Goety.common.magic;

import com.Polarice3.Goety.api.magic.ISpell;
import com.Polarice3.Goety.api.magic.SpellType;
import com.Polarice3.Goety.utils.ServerParticleUtil;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.phys.EntityHitResult;

/** A focus spell whose school, soul cost, cast time, cooldown and default stats are fixed at construction. */
public class Spell implements ISpell {
    private final SpellType type;
    private final int soulCost;
    private final int castDuration;
    private final int cooldown;
    private final SpellStat stats;

    public Spell() {
        this(SpellType.NONE, 0, 0, 0, new SpellStat(0, 1, 16, 3.0D, 0, 1.0F));
    }

    public Spell(SpellType type, int soulCost, int castDuration, int cooldown, SpellStat stats) {
        this.type = type;
        this.soulCost = soulCost;
        this.castDuration = castDuration;
        this.cooldown = cooldown;
        this.stats = stats;
    }

    @Override public SpellType getSpellType() { return type; }

    @Override public int defaultSoulCost() { return soulCost; }

    @Override public int defaultCastDuration() { return castDuration; }

    @Override public int defaultSpellCooldown() { return cooldown; }

    /** A fresh copy each call, so callers may change it. */
    @Override public SpellStat defaultStats() {
        return new SpellStat(stats.getPotency(), stats.getDuration(), stats.getRange(), stats.getRadius(),
                stats.getBurning(), stats.getVelocity());
    }

    @Override public List<ResourceKey<Enchantment>> acceptedEnchantments() { return List.of(); }

    @Override public SoundEvent CastingSound() { return SoundEvents.EVOKER_CAST_SPELL; }

    public SoundSource getSoundSource() { return SoundSource.PLAYERS; }

    public boolean rightStaff(ItemStack staff) { return typeStaff(staff, getSpellType()); }

    @Override public boolean typeStaff(ItemStack staff, SpellType type) { return ISpell.super.typeStaff(staff, type); }

    public boolean isShifting(LivingEntity caster) { return caster.isCrouching() || caster.isShiftKeyDown(); }

    public LivingEntity getTarget(LivingEntity caster) { return getTarget(caster, stats.getRange()); }

    public LivingEntity getTarget(LivingEntity caster, int range) {
        EntityHitResult hit = entityResult(caster.level(), caster, range, 1.0D);
        return hit != null && hit.getEntity() instanceof LivingEntity living ? living : null;
    }

    @Override public void useParticle(ServerLevel level, LivingEntity caster, ItemStack staff) {
        ServerParticleUtil.addParticlesAroundMiddleSelf(level, ParticleTypes.ENCHANT, caster);
    }

    public float projPitch(RandomSource random) { return 1.0F / (random.nextFloat() * 0.4F + 0.8F); }

    public void playSound(ServerLevel level, Entity source, SoundEvent sound) {
        playSound(level, source, sound, castingVolume(), castingPitch());
    }

    public void playSound(ServerLevel level, LivingEntity caster, float volume, float pitch) {
        playSound(level, caster, CastingSound(caster), volume, pitch);
    }

    public void playSound(ServerLevel level, Entity source, SoundEvent sound, float volume, float pitch) {
        if (sound != null) level.playSound(null, source.getX(), source.getY(), source.getZ(), sound, getSoundSource(), volume, pitch);
    }
}
