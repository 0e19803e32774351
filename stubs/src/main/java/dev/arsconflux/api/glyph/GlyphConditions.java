// Replacement for Ars Conflux's GlyphConditions: only what the mod uses.
package dev.arsconflux.api.glyph;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiPredicate;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

/** Per-glyph tests of whether the glyph suits a caster and a target. */
public final class GlyphConditions {
    private static final Map<ResourceLocation, BiPredicate<LivingEntity, LivingEntity>> CONDITIONS = new HashMap<>();

    private GlyphConditions() {}

    public static void declare(ResourceLocation glyph, BiPredicate<LivingEntity, LivingEntity> condition) {
        CONDITIONS.put(glyph, condition);
    }

    /** True when the glyph declared no condition or its condition holds. */
    public static boolean test(ResourceLocation glyph, LivingEntity caster, LivingEntity target) {
        BiPredicate<LivingEntity, LivingEntity> condition = CONDITIONS.get(glyph);
        return condition == null || condition.test(caster, target);
    }
}
