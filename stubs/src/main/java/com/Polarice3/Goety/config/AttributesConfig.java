// Stand-in for Goety's AttributesConfig: only what the mod uses.
package com.Polarice3.Goety.config;

import net.neoforged.neoforge.common.ModConfigSpec;

/** Goety's mob attribute settings, at their defaults until the spec is loaded. */
public class AttributesConfig {
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();
    public static final ModConfigSpec.DoubleValue EnderKeeperDamage = BUILDER.defineInRange("enderKeeperDamage", 8.0D, 0.0D, 100.0D);
    public static final ModConfigSpec SPEC = BUILDER.build();
}
