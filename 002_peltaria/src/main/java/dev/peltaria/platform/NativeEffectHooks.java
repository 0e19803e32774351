/*
 * Gathers Goety effect construction, effect lookups and wand enchantment levels into static
 * methods. Most factories pass duration and amplifier straight into a MobEffectInstance for the
 * matching GoetyEffects entry. windStaff combines several of them, applying one effect per spell
 * school the staff is accepted for through Spell.typeStaff. NativeStaffQualificationMixin also
 * answers that call for qualified stacks.
 */
package dev.peltaria.platform;

import com.Polarice3.Goety.api.magic.SpellType;
import com.Polarice3.Goety.common.effects.GoetyEffects;
import com.Polarice3.Goety.common.enchantments.ModEnchantments;
import com.Polarice3.Goety.common.magic.Spell;
import com.Polarice3.Goety.utils.CuriosFinder;
import com.Polarice3.Goety.utils.EffectsUtil;
import com.Polarice3.Goety.utils.WandUtil;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

/** Accessors for Goety's status effects and wand enchantment levels. */
public final class NativeEffectHooks {
    private NativeEffectHooks() {}

    public static MobEffectInstance hysteria(int duration, int amplifier) {
        return new MobEffectInstance(GoetyEffects.HYSTERIA,
                duration, amplifier);
    }

    public static MobEffectInstance burnHex(int duration) {
        return new MobEffectInstance(GoetyEffects.BURN_HEX, duration);
    }

    public static MobEffectInstance shadowWalk(LivingEntity caster) {
        // Returns null when the caster has no shadow walk.
        return caster.getEffect(GoetyEffects.SHADOW_WALK);
    }

    public static boolean removeShadowWalk(LivingEntity caster) {
        // Returns true only when an instance was present and removed.
        return caster.removeEffect(GoetyEffects.SHADOW_WALK);
    }

    // Goety's Buff effect with infinite duration and no ambient flag or particles.
    public static MobEffectInstance tentacleBuff(int amplifier) {
        return new MobEffectInstance(GoetyEffects.BUFF,
                EffectsUtil.infiniteEffect(), amplifier, false, false);
    }

    /** Applies the effect of each spell school the staff qualifies for to the target. */
    public static void windStaff(Spell spell, LivingEntity caster, ItemStack staff, LivingEntity target) {
        // Schools are tested independently, so a staff accepted for several schools applies every
        // matching effect. Each timed effect lasts 100 ticks.
        if (spell.typeStaff(staff, SpellType.FROST)) {
            target.addEffect(freezing(100, 0));
        }
        if (spell.typeStaff(staff, SpellType.WILD)) {
            // Wild applies acid venom when CuriosFinder reports a wild robe on the caster, and
            // plain poison otherwise.
            target.addEffect(new MobEffectInstance(CuriosFinder.hasWildRobe(caster)
                    ? GoetyEffects.ACID_VENOM
                    : MobEffects.POISON, 100));
        }
        if (spell.typeStaff(staff, SpellType.STORM)) {
            target.addEffect(spasms(100));
        }
        if (spell.typeStaff(staff, SpellType.VOID)) {
            target.addEffect(new MobEffectInstance(GoetyEffects.VOID_TOUCHED, 100));
        }
        if (spell.typeStaff(staff, SpellType.NETHER)) {
            // Nether sets the target on fire for 5 seconds instead of adding an effect.
            target.igniteForSeconds(5.0F);
        }
    }

    public static MobEffectInstance sensing(int duration, int amplifier) {
        // The effect is not ambient and shows no particles, but its icon is displayed.
        return new MobEffectInstance(GoetyEffects.TREMOR_SENSE,
                duration, amplifier, false, false, true);
    }

    public static MobEffectInstance charged(LivingEntity target) {
        // Returns null when the target is not charged.
        return target.getEffect(GoetyEffects.CHARGED);
    }

    public static int absorb(LivingEntity caster) {
        // The level comes from WandUtil.getLevels for this enchantment on the caster. The next
        // three accessors differ only in the enchantment they read.
        return WandUtil.getLevels(ModEnchantments.ABSORB, caster);
    }

    public static int soulEater(LivingEntity caster) {
        return WandUtil.getLevels(ModEnchantments.SOUL_EATER, caster);
    }

    public static int duration(LivingEntity caster) {
        return WandUtil.getLevels(ModEnchantments.DURATION, caster);
    }

    public static int velocity(LivingEntity caster) {
        return WandUtil.getLevels(ModEnchantments.VELOCITY, caster);
    }

    public static int radius(LivingEntity caster) {
        return WandUtil.getLevels(ModEnchantments.RADIUS, caster);
    }

    public static MobEffectInstance freezing(int duration, int amplifier) {
        return new MobEffectInstance(GoetyEffects.FREEZING,
                duration, amplifier);
    }

    public static MobEffectInstance ironHide(int duration, int amplifier) {
        // This uses the same flags as sensing: no ambient flag, no particles, icon shown.
        return new MobEffectInstance(GoetyEffects.IRON_HIDE,
                duration, amplifier, false, false, true);
    }

    public static MobEffectInstance chillHide(int duration, int amplifier) {
        return new MobEffectInstance(GoetyEffects.CHILL_HIDE, duration, amplifier);
    }

    public static MobEffectInstance sapped(int duration, int amplifier) {
        return new MobEffectInstance(GoetyEffects.SAPPED,
                duration, amplifier);
    }

    public static MobEffectInstance spasms(int duration) {
        return new MobEffectInstance(GoetyEffects.SPASMS, duration);
    }

    public static MobEffectInstance cursed(int duration) {
        return new MobEffectInstance(GoetyEffects.CURSED, duration);
    }
}
