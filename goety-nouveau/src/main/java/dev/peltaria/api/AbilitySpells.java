/*
 * Catalogues the Goety abilities and gives each one a Spell adapter, built once in a static
 * initializer and kept in an EnumMap keyed by the ability. read maps a glyph name to its ability
 * and returns that cached adapter. An adapter takes its soul cost from a fixed override, then from
 * its Goety brew, then from its reference focus. Its cast duration and cooldown come from
 * GoetyConfig, with the enum's numbers as defaults.
 */
package dev.peltaria.api;

import com.Polarice3.Goety.api.magic.SpellType;
import com.Polarice3.Goety.common.effects.brew.BrewEffect;
import com.Polarice3.Goety.common.effects.brew.BrewEffects;
import com.Polarice3.Goety.common.magic.Spell;
import com.Polarice3.Goety.common.magic.SpellStat;

import dev.arsconflux.api.projectile.CarrierRegistry;
import dev.peltaria.platform.GoetyConfig;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

/** Goety's compound spells exposed under Goety Nouveau-owned focus IDs. */
public final class AbilitySpells {
    /**
     * Each ability is backed either by a Goety focus through reference, with brew null, or by a
     * Goety brew, with reference null. preparation and cooldown are the fallback values handed to
     * GoetyConfig together with the glyph name.
     */
    public enum Ability {
        SNARE_SHOT("snareling_shot", "entangling_focus", null, 20, 60),
        SNARE_TRAP("snareling_trap", "entangling_focus", null, 20, 100),
        SNAP("snap_fungus", "blossoming_focus", null, 20, 100),
        BLAST("blast_fungus", "blossoming_focus", null, 20, 100),
        BERSERK("berserk_fungus", "iron_hide_focus", null, 20, 100),
        BERSERK_CLOUD("berserk_cloud", "iron_hide_focus", null, 30, 160),
        BONE_PULL("bone_pull", "shockwave_focus", null, 30, 160),
        LEAF_SHELL("leaf_shell", null, "leaf_shell", 60, 600),
        THORN_TRAP("thorn_trap", null, "thorn_trap", 40, 400),
        TRANSPOSE("transpose", null, "transpose", 60, 400),
        CORROSION("corrosion", null, "corrosion", 80, 600),
        HELL_CLOUD("hell_cloud", "hail_focus", null, 40, 300),
        VOID_LIGHTNING_TRAP("void_lightning_trap", "lightning_focus", null, 30, 100),
        ILL_BOMB("ill_bomb", "scatter_focus", null, 20, 60),
        DEATH_ARROW("death_arrow", "soul_bolt_focus", null, 20, 40),
        HYSTERIA("hysteria", "iron_hide_focus", null, 30, 400);

        public final String glyph;
        public final String reference;
        public final String brew;
        public final int preparation;
        public final int cooldown;

        Ability(
                final String glyph,
                final String reference,
                final String brew,
                final int preparation,
                final int cooldown
        ) {
            this.glyph = glyph;
            this.reference = reference;
            this.brew = brew;
            this.preparation = preparation;
            this.cooldown = cooldown;
        }

        /**
         * Only brew-backed abilities may call this. The lookup key is "effect.goety." plus the
         * brew name, e.g. "effect.goety.corrosion", and a missing brew throws a
         * NullPointerException naming it.
         */
        public BrewEffect brewEffect() {
            if (this.brew == null) {
                throw new IllegalStateException("Not a brew: " + this.glyph);
            }
            return Objects.requireNonNull(
                    BrewEffects.INSTANCE.getBrewEffect("effect.goety." + this.brew),
                    "Missing Goety brew: " + this.brew);
        }
    }

    private AbilitySpells() {}

    /**
     * Glyph names are unique across entries, so this returns the only match; an unknown or null
     * name gives empty.
     */
    public static Optional<Ability> ability(final String glyph) {
        return Arrays.stream(Ability.values())
                .filter(ability -> ability.glyph.equals(glyph))
                .findFirst();
    }

    /**
     * The static block below runs after this field is initialised, because static initializers run
     * in textual order, so the map already exists when the block fills it.
     */
    private static final Map<Ability, Spell> SPELLS = new EnumMap<>(Ability.class);

    static {
        // One Adapter per ability is built when the class initialises, so read returns the same
        // Spell instance for a glyph on every call.
        for (Ability ability : Ability.values()) {
            SPELLS.put(ability, new Adapter(ability));
        }
    }

    public static Optional<Spell> read(final String glyph) {
        return ability(glyph).map(SPELLS::get);
    }

    private static final class Adapter extends Spell {
        private final Ability ability;

        private Adapter(final Ability ability) {
            this.ability = ability;
        }

        @Override
        public int defaultSoulCost() {
            // A non-zero value here takes precedence over the brew or reference focus. For
            // example, HELL_CLOUD always costs 80 and never reads hail_focus.
            int fixed = switch (ability) {
                case HELL_CLOUD -> 80; case VOID_LIGHTNING_TRAP -> 60; case ILL_BOMB -> 40;
                case DEATH_ARROW -> 30; case HYSTERIA -> 50; default -> 0;
            };
            if (fixed > 0) return fixed;
            // Focus-backed abilities borrow the soul cost of the referenced Goety focus, e.g.
            // SNARE_SHOT reads "goety:entangling_focus". This throws if that focus does not
            // resolve to a spell.
            // Nothing is cached, so the cost is looked up again on every call. For example,
            // BONE_PULL reads the spell behind "goety:shockwave_focus", and if that focus cannot
            // be read, orElseThrow throws NoSuchElementException.
            return this.ability.brew != null ? this.ability.brewEffect().getSoulCost()
                    : FocusSpells.read(CarrierRegistry.id("goety:" + this.ability.reference)).orElseThrow()
                            .defaultSoulCost();
        }

        @Override
        public int defaultCastDuration() {
            return GoetyConfig.abilityPreparation(this.ability.glyph, this.ability.preparation);
        }

        @Override
        public int defaultSpellCooldown() {
            return GoetyConfig.abilityCooldown(this.ability.glyph, this.ability.cooldown);
        }

        public SpellType getSpellType() {
            return SpellType.NONE;
        }

        @Override
        public SpellStat defaultStats() {
            // Arguments are potency, duration, range, radius, burning, velocity, so only range is
            // 16 and velocity 0.75.
            return new SpellStat(0, 0, 16, 0.0D, 0, 0.75F);
        }
    }
}
