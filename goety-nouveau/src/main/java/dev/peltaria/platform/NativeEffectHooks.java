/*
 * Builds Goety MobEffectInstances and reads Goety state on entities, so callers reach Goety's
 * effect and enchantment registries only through these methods. Most methods are single-call
 * factories or lookups. windStaff applies on-hit effects chosen by the staff's spell types. The
 * enchantment readers each pass one Goety enchantment to WandUtil.getLevels.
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

public final class NativeEffectHooks {
    private NativeEffectHooks() {
    }

    /**
     * Goety's Hysteria at the given duration and amplifier, for the boss-derived ability.
     */
    public static MobEffectInstance hysteria(int duration, int amplifier) {
        return new MobEffectInstance(GoetyEffects.HYSTERIA, duration, amplifier);
    }

    /**
     * Goety's Burn Hex at amplifier 0.
     */
    public static MobEffectInstance burnHex(int duration) {
        return new MobEffectInstance(GoetyEffects.BURN_HEX, duration);
    }

    public static MobEffectInstance shadowWalk(LivingEntity user) {
        // Vanilla getEffect returns null when the effect is absent, so callers must check for
        // null.
        return user.getEffect(GoetyEffects.SHADOW_WALK);
    }

    public static boolean removeShadowWalk(LivingEntity user) {
        // The result is true only when the effect was present and has been removed.
        return user.removeEffect(GoetyEffects.SHADOW_WALK);
    }

    public static MobEffectInstance tentacleBuff(int amplifier) {
        // The duration comes from EffectsUtil.infiniteEffect. The flags make it non-ambient with
        // hidden particles.
        return new MobEffectInstance(GoetyEffects.BUFF, EffectsUtil.infiniteEffect(),
                amplifier, false, false);
    }

    /**
     * The type checks are independent ifs, so a staff that matches several types applies every
     * matching effect. For example, a frost and storm staff gives both Freezing and Spasms. Each
     * potion effect lasts 100 ticks. For WILD, a wild robe on the user swaps vanilla Poison for
     * Acid Venom.
     */
    public static void windStaff(Spell spell, LivingEntity user, ItemStack staff, LivingEntity victim) {
        if (spell.typeStaff(staff, SpellType.FROST)) {
            victim.addEffect(freezing(100, 0));
        }
        if (spell.typeStaff(staff, SpellType.WILD)) {
            victim.addEffect(new MobEffectInstance(
                    CuriosFinder.hasWildRobe(user) ? GoetyEffects.ACID_VENOM : MobEffects.POISON, 100));
        }
        if (spell.typeStaff(staff, SpellType.STORM)) {
            victim.addEffect(spasms(100));
        }
        if (spell.typeStaff(staff, SpellType.VOID)) {
            victim.addEffect(new MobEffectInstance(GoetyEffects.VOID_TOUCHED, 100));
        }
        if (spell.typeStaff(staff, SpellType.NETHER)) {
            victim.igniteForSeconds(5.0F);
        }
    }

    public static MobEffectInstance sensing(int duration, int amplifier) {
        // The six-argument form makes the effect non-ambient with hidden particles but a visible
        // icon. ironHide uses the same flags.
        return new MobEffectInstance(GoetyEffects.TREMOR_SENSE, duration, amplifier, false, false, true);
    }

    public static MobEffectInstance charged(LivingEntity user) {
        return user.getEffect(GoetyEffects.CHARGED);
    }

    public static int absorb(LivingEntity caster) {
        // velocity below does the same lookup as NativeBoltHooks.velocityLevel.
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
        return new MobEffectInstance(GoetyEffects.FREEZING, duration, amplifier);
    }

    public static MobEffectInstance ironHide(int duration, int amplifier) {
        return new MobEffectInstance(GoetyEffects.IRON_HIDE, duration, amplifier, false, false, true);
    }

    public static MobEffectInstance chillHide(int duration, int amplifier) {
        return new MobEffectInstance(GoetyEffects.CHILL_HIDE, duration, amplifier);
    }

    public static MobEffectInstance sapped(int duration, int amplifier) {
        return new MobEffectInstance(GoetyEffects.SAPPED, duration, amplifier);
    }

    public static MobEffectInstance spasms(int duration) {
        // The two-argument constructors here, including spasms, cursed and burnHex, use amplifier
        // 0.
        return new MobEffectInstance(GoetyEffects.SPASMS, duration);
    }

    public static MobEffectInstance cursed(int duration) {
        return new MobEffectInstance(GoetyEffects.CURSED, duration);
    }
}
