// Replacement for Ars Conflux's AbilityTags: only what the mod uses.
package dev.arsconflux.api.glyph;

import net.minecraft.resources.ResourceLocation;

/** Tags saying what a glyph does and whom it aims at. */
public final class AbilityTags {
    public static final ResourceLocation ATTACK = tag("attack");
    public static final ResourceLocation DEFENSE = tag("defense");
    public static final ResourceLocation HEALING = tag("healing");
    public static final ResourceLocation CONTROL = tag("control");
    public static final ResourceLocation SUMMONING = tag("summoning");
    public static final ResourceLocation CHANNELING = tag("channeling");
    public static final ResourceLocation UTILITY = tag("utility");
    public static final ResourceLocation SELF = tag("self");
    public static final ResourceLocation ALLY = tag("ally");
    public static final ResourceLocation ENEMY = tag("enemy");
    public static final ResourceLocation POSITION = tag("position");
    public static final ResourceLocation PLAYER_ONLY = tag("player_only");

    private AbilityTags() {}

    private static ResourceLocation tag(String path) {
        return ResourceLocation.fromNamespaceAndPath("arsconflux", path);
    }
}
