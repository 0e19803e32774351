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

/** Extra Goety augments for Goety effect glyphs. */
public final class AugmentGoety extends AbstractAugment {
    public enum Kind {
        EXTENSION,
        LIFE_ABSORB,
        SOUL_EATER
    }

    public static final AugmentGoety EXTENSION =
        new AugmentGoety(Kind.EXTENSION, "extension", "Extension");
    public static final AugmentGoety LIFE_ABSORB =
        new AugmentGoety(Kind.LIFE_ABSORB, "life_absorb", "Life Absorb");
    public static final AugmentGoety SOUL_EATER =
        new AugmentGoety(Kind.SOUL_EATER, "soul_eater", "Soul Eater");
    public static final List<AugmentGoety> ALL = List.of(EXTENSION, LIFE_ABSORB, SOUL_EATER);

    private final Kind kind;

    private AugmentGoety(Kind kind, String id, String name) {
        super(CarrierRegistry.id("goety_nouveau:glyph_" + id), name);
        ArsSchoolAssignments.apply(this);
        this.kind = kind;
    }

    public Kind kind() {
        return kind;
    }

    /** Fangs accept every Goety augment; Life Absorb also fits Feast. */
    public boolean supports(EffectFocus focus) {
        // Example: LIFE_ABSORB supports FANGS and FEAST, while EXTENSION and SOUL_EATER support
        // only FANGS.
        return focus == EffectFocus.FANGS || (kind == Kind.LIFE_ABSORB && focus == EffectFocus.FEAST);
    }

    public int limit() {
        // Life Absorb gives 1, Soul Eater gives 10 and Extension gives Integer.MAX_VALUE, which
        // leaves Extension effectively unbounded.
        return kind == Kind.LIFE_ABSORB ? 1 : kind == Kind.SOUL_EATER ? 10 : Integer.MAX_VALUE;
    }

    public int additionalCost() {
        // The cost is read from the matching config entry on every call and is not cached here.
        return switch (kind) {
            case EXTENSION -> GoetyConfig.EXTENSION_COST.get();
            case LIFE_ABSORB -> GoetyConfig.LIFE_ABSORB_COST.get();
            case SOUL_EATER -> GoetyConfig.SOUL_EATER_COST.get();
        };
    }

    /**
     * The Ars mana and casting costs are zero for every kind.
     */
    @Override
    public int getDefaultManaCost() {
        return 0;
    }

    @Override
    public int getCastingCost() {
        return 0;
    }

    @Override
    public SpellTier defaultTier() {
        return SpellTier.ONE;
    }
}
