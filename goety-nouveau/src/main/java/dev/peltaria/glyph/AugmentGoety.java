/*
 * Defines exactly three augment instances, Extension, Life Absorb and Soul Eater; the private
 * constructor keeps ALL the complete set. Each instance's Kind decides which effect foci accept
 * it, its limit value and its extra cost.
 */
package dev.peltaria.glyph;

import com.hollingsworth.arsnouveau.api.spell.AbstractAugment;
import com.hollingsworth.arsnouveau.api.spell.SpellTier;

import dev.arsconflux.api.projectile.CarrierRegistry;
import dev.peltaria.ArsSchoolAssignments;
import dev.peltaria.api.EffectFocus;
import dev.peltaria.platform.GoetyConfig;

import java.util.List;

/** Added Goety augment variants with a configured additional cost. */
public final class AugmentGoety extends AbstractAugment {
    public enum Kind { EXTENSION, LIFE_ABSORB, SOUL_EATER }
    public static final AugmentGoety EXTENSION = new AugmentGoety(
        Kind.EXTENSION, "extension", "Extension");
    public static final AugmentGoety LIFE_ABSORB = new AugmentGoety(
        Kind.LIFE_ABSORB, "life_absorb", "Life Absorb");
    public static final AugmentGoety SOUL_EATER = new AugmentGoety(
        Kind.SOUL_EATER, "soul_eater", "Soul Eater");
    public static final List<AugmentGoety> ALL = List.of(EXTENSION, LIFE_ABSORB, SOUL_EATER);
    private final Kind kind;

    /**
     * @param kind Goety augment semantic
     * @param id the glyph id suffix
     * @param name the display name
     */
    private AugmentGoety(Kind kind, String id, String name) {
        // The id shares the "goety_nouveau:glyph_" prefix with the bolt and effect glyph ids, so a
        // suffix must not equal any focus glyph name.
        super(CarrierRegistry.id("goety_nouveau:glyph_" + id), name);
        // The augment takes its schools from the shared table, keyed by this glyph id.
        ArsSchoolAssignments.apply(this);
        this.kind = kind;
    }
    public Kind kind() { return kind; }

    /** @param focus effect focus being configured */
    public boolean supports(EffectFocus focus) {
        // All three kinds accept FANGS. Only LIFE_ABSORB also accepts FEAST.
        return focus == EffectFocus.FANGS || (kind == Kind.LIFE_ABSORB && focus == EffectFocus.FEAST);
    }
    /**
     * Maximum copies per phrase: LIFE_ABSORB 1, SOUL_EATER 10, EXTENSION unbounded.
     * GoetyAugmentValidation enforces these.
     */
    public int limit() { return kind == Kind.LIFE_ABSORB ? 1 : kind == Kind.SOUL_EATER ? 10 : Integer.MAX_VALUE; }
    /**
     * The config is read on every call rather than cached.
     */
    public int additionalCost() { return switch (kind) {
        case EXTENSION -> GoetyConfig.EXTENSION_COST.get();
        case LIFE_ABSORB -> GoetyConfig.LIFE_ABSORB_COST.get();
        case SOUL_EATER -> GoetyConfig.SOUL_EATER_COST.get();
    }; }
    /**
     * The Ars mana and casting costs are zero for every kind.
     */
    @Override public int getDefaultManaCost() { return 0; }
    @Override public int getCastingCost() { return 0; }
    @Override public SpellTier defaultTier() { return SpellTier.ONE; }
}
