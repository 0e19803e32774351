// Stand-in for Goety's GoetyEffects: only what the mod uses.
package com.Polarice3.Goety.common.effects;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

/** Goety's status effects, each registered as {@code goety:<name>} when the class loads. */
public class GoetyEffects {
    public static final Holder<MobEffect> ACID_VENOM = register("acid_venom", MobEffectCategory.HARMFUL, 0x5E9C2F);
    public static final Holder<MobEffect> BUFF = register("buff", MobEffectCategory.BENEFICIAL, 0xE0C040);
    public static final Holder<MobEffect> BURN_HEX = register("burn_hex", MobEffectCategory.HARMFUL, 0xE04010);
    public static final Holder<MobEffect> CHARGED = register("charged", MobEffectCategory.BENEFICIAL, 0x9EE0F0);
    public static final Holder<MobEffect> CHILL_HIDE = register("chill_hide", MobEffectCategory.BENEFICIAL, 0x8CC8F0);
    public static final Holder<MobEffect> CURSED = register("cursed", MobEffectCategory.HARMFUL, 0x3A1F4A);
    public static final Holder<MobEffect> FREEZING = register("freezing", MobEffectCategory.HARMFUL, 0xB0E0FF);
    public static final Holder<MobEffect> HYSTERIA = register("hysteria", MobEffectCategory.HARMFUL, 0x802020);
    public static final Holder<MobEffect> IRON_HIDE = register("iron_hide", MobEffectCategory.BENEFICIAL, 0x9A9A9A);
    public static final Holder<MobEffect> SAPPED = register("sapped", MobEffectCategory.HARMFUL, 0x4A2A1A);
    public static final Holder<MobEffect> SHADOW_WALK = register("shadow_walk", MobEffectCategory.BENEFICIAL, 0x1A1A2A);
    public static final Holder<MobEffect> SPASMS = register("spasms", MobEffectCategory.HARMFUL, 0xF0F060);
    public static final Holder<MobEffect> TREMOR_SENSE = register("tremor_sense", MobEffectCategory.BENEFICIAL, 0x8A6A3A);
    public static final Holder<MobEffect> VOID_TOUCHED = register("void_touched", MobEffectCategory.HARMFUL, 0x6A2A9A);

    private static Holder<MobEffect> register(String name, MobEffectCategory category, int color) {
        return Registry.registerForHolder(BuiltInRegistries.MOB_EFFECT, ResourceLocation.fromNamespaceAndPath("goety", name),
                new MobEffect(category, color) {});
    }
}
