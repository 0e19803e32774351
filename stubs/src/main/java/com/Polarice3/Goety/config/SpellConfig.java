// Stand-in for Goety's SpellConfig: only what the mod uses.
package com.Polarice3.Goety.config;

import net.neoforged.neoforge.common.ModConfigSpec;

/** Goety's spell settings, at their defaults until the spec is loaded. */
public class SpellConfig {
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();
    public static final ModConfigSpec.DoubleValue SpellDamageMultiplier = BUILDER.defineInRange("spellDamageMultiplier", 1.0D, 0.0D, 100.0D);
    public static final ModConfigSpec.BooleanValue EnchantMultiCost = BUILDER.define("enchantMultiCost", false);
    public static final ModConfigSpec.BooleanValue FullStopCast = BUILDER.define("fullStopCast", false);
    public static final ModConfigSpec.IntValue MaxRadiusLevel = BUILDER.defineInRange("maxRadiusLevel", 3, 0, 10);
    public static final ModConfigSpec.DoubleValue BoltingDamage = BUILDER.defineInRange("boltingDamage", 4.0D, 0.0D, 100.0D);
    public static final ModConfigSpec.IntValue BulwarkShieldAmount = BUILDER.defineInRange("bulwarkShieldAmount", 2, 0, 100);
    public static final ModConfigSpec.IntValue BulwarkShieldTime = BUILDER.defineInRange("bulwarkShieldTime", 600, 0, 72000);
    public static final ModConfigSpec.DoubleValue DischargeDamage = BUILDER.defineInRange("dischargeDamage", 4.0D, 0.0D, 100.0D);
    public static final ModConfigSpec.DoubleValue DischargeMaxDamage = BUILDER.defineInRange("dischargeMaxDamage", 8.0D, 0.0D, 100.0D);
    public static final ModConfigSpec.IntValue EndWalkEffectDuration = BUILDER.defineInRange("endWalkEffectDuration", 600, 0, 72000);
    public static final ModConfigSpec.IntValue EntanglingStaffAmount = BUILDER.defineInRange("entanglingStaffAmount", 4, 0, 100);
    public static final ModConfigSpec.DoubleValue FireBlastDamage = BUILDER.defineInRange("fireBlastDamage", 4.0D, 0.0D, 100.0D);
    public static final ModConfigSpec.DoubleValue FireBlastMaxDamage = BUILDER.defineInRange("fireBlastMaxDamage", 8.0D, 0.0D, 100.0D);
    public static final ModConfigSpec.DoubleValue FrostNovaDamage = BUILDER.defineInRange("frostNovaDamage", 3.0D, 0.0D, 100.0D);
    public static final ModConfigSpec.DoubleValue FrostNovaMaxDamage = BUILDER.defineInRange("frostNovaMaxDamage", 6.0D, 0.0D, 100.0D);
    public static final ModConfigSpec.IntValue IlluminateChargeUp = BUILDER.defineInRange("illuminateChargeUp", 20, 0, 72000);
    public static final ModConfigSpec.IntValue IlluminateDuration = BUILDER.defineInRange("illuminateDuration", 10, 1, 72000);
    public static final ModConfigSpec.DoubleValue KillingFeedback = BUILDER.defineInRange("killingFeedback", 0.25D, 0.0D, 1.0D);
    public static final ModConfigSpec.DoubleValue LaunchBasePower = BUILDER.defineInRange("launchBasePower", 1.0D, 0.0D, 10.0D);
    public static final ModConfigSpec.DoubleValue LaunchPotencyPower = BUILDER.defineInRange("launchPotencyPower", 0.5D, 0.0D, 10.0D);
    public static final ModConfigSpec.DoubleValue LeechingDamage = BUILDER.defineInRange("leechingDamage", 2.0D, 0.0D, 100.0D);
    public static final ModConfigSpec.DoubleValue LightningDamage = BUILDER.defineInRange("lightningDamage", 5.0D, 0.0D, 100.0D);
    public static final ModConfigSpec.BooleanValue PyroclastStun = BUILDER.define("pyroclastStun", true);
    public static final ModConfigSpec.DoubleValue RazorWindDamage = BUILDER.defineInRange("razorWindDamage", 4.0D, 0.0D, 100.0D);
    public static final ModConfigSpec.DoubleValue ShockwaveDamage = BUILDER.defineInRange("shockwaveDamage", 3.0D, 0.0D, 100.0D);
    public static final ModConfigSpec.DoubleValue ShockwaveMaxDamage = BUILDER.defineInRange("shockwaveMaxDamage", 6.0D, 0.0D, 100.0D);
    public static final ModConfigSpec.DoubleValue SonicBoomDamage = BUILDER.defineInRange("sonicBoomDamage", 10.0D, 0.0D, 100.0D);
    public static final ModConfigSpec.IntValue SoulHealAmount = BUILDER.defineInRange("soulHealAmount", 2, 0, 100);
    public static final ModConfigSpec.DoubleValue ThunderboltDamage = BUILDER.defineInRange("thunderboltDamage", 5.0D, 0.0D, 100.0D);
    public static final ModConfigSpec.IntValue TunnelDefaultLifespan = BUILDER.defineInRange("tunnelDefaultLifespan", 100, 1, 72000);
    public static final ModConfigSpec.DoubleValue UpdraftBlastDamage = BUILDER.defineInRange("updraftBlastDamage", 4.0D, 0.0D, 100.0D);
    public static final ModConfigSpec SPEC = BUILDER.build();
}
