// Stand-in for Goety's MainConfig: only what the mod uses.
package com.Polarice3.Goety.config;

import net.neoforged.neoforge.common.ModConfigSpec;

/** Goety's client display settings, at their defaults until the spec is loaded. */
public class MainConfig {
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();
    public static final ModConfigSpec.BooleanValue SoulGuiShow = BUILDER.define("soulGuiShow", true);
    public static final ModConfigSpec.IntValue SoulGuiHorizontal = BUILDER.defineInRange("soulGuiHorizontal", -64, -10000, 10000);
    public static final ModConfigSpec.IntValue SoulGuiVertical = BUILDER.defineInRange("soulGuiVertical", -48, -10000, 10000);
    public static final ModConfigSpec SPEC = BUILDER.build();
}
