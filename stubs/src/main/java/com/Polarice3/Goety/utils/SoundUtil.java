// Stand-in for Goety's SoundUtil: only what the mod uses.
package com.Polarice3.Goety.utils;

import com.Polarice3.Goety.init.ModSounds;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.LivingEntity;

/** Plays Goety's casting sounds at an entity. */
public class SoundUtil {
    public static void playSoulBolt(LivingEntity caster) { play(caster, ModSounds.CAST_SPELL.get()); }

    public static void playNecroBolt(LivingEntity caster) { play(caster, ModSounds.CAST_SPELL.get()); }

    public static void playNecromancerSummon(LivingEntity caster) { play(caster, ModSounds.SUMMON_SPELL.get()); }

    private static void play(LivingEntity caster, SoundEvent sound) {
        caster.level().playSound(null, caster.getX(), caster.getY(), caster.getZ(), sound, caster.getSoundSource(), 1.0F, 1.0F);
    }
}
