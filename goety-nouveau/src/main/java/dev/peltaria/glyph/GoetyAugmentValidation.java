package dev.peltaria.glyph;

import com.hollingsworth.arsnouveau.api.spell.AbstractAugment;
import com.hollingsworth.arsnouveau.api.spell.AbstractSpellPart;
import com.hollingsworth.arsnouveau.api.spell.SpellValidationError;
import com.hollingsworth.arsnouveau.common.spell.augment.AugmentAmplify;
import com.hollingsworth.arsnouveau.common.spell.validation.SpellPhraseValidator;

import dev.arsconflux.api.glyph.AugmentEquivalence;
import dev.peltaria.api.BoltFocus;
import dev.peltaria.api.EffectFocus;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

/** Focus-specific augment compatibility and validator-facing rules. */
public final class GoetyAugmentValidation {
    private GoetyAugmentValidation() {}

    /** Returns whether an effect focus accepts the burning augment. */
    public static boolean supportsBurning(EffectFocus focus) {
        // GoetyEffectGlyph uses this list to build each focus's compatible augments, so the
        // validator and the glyph table always agree.
        return focus == EffectFocus.BURROWING || focus == EffectFocus.SHOCKING || focus == EffectFocus.WATER_JET
            || focus == EffectFocus.BOMBARDMENT || focus == EffectFocus.ARROW_RAIN
            || focus == EffectFocus.METEOR_SHOWER || focus == EffectFocus.FIRE_BREATH
            || focus == EffectFocus.HAUNTED_SKULL || focus == EffectFocus.FANGS || focus == EffectFocus.IGNITE
            || focus == EffectFocus.FEAST || focus == EffectFocus.ERUPTION || focus == EffectFocus.FIRE_BLAST
            || focus == EffectFocus.SPIKES;
    }

    /**
     * Returns whether a bolting glyph accepts the burning augment.
     */
    public static boolean supportsBurning(BoltFocus focus) {
        return focus == BoltFocus.FIREBALL || focus == BoltFocus.WITHER_SKULL || focus == BoltFocus.LAVABALL
            || focus == BoltFocus.SMACK_STONE || focus == BoltFocus.SNAP_FUNGUS || focus == BoltFocus.BLAST_FUNGUS;
    }

    /**
     * Applies focus-specific validation to a complete Goety bolt phrase.
     */
    public static boolean validBolt(BoltFocus focus, List<AbstractAugment> augments) {
        // Bolt phrases accept no Goety augment at all, and accept Burning only for the fiery foci
        // below.
        return (!augments.contains(AugmentBurning.INSTANCE) || supportsBurning(focus))
            && augments.stream().noneMatch(AugmentGoety.class::isInstance);
    }

    /**
     * Applies focus-specific validation to a complete Goety effect phrase.
     */
    public static boolean validEffect(EffectFocus focus, List<AbstractAugment> augments) {
        if (augments.contains(AugmentBurning.INSTANCE) && !supportsBurning(focus)) return false;
        for (var augment : AugmentGoety.ALL) {
            // Copies are counted by identity. Example: 11 Soul Eater on FANGS exceeds the limit of
            // 10 and fails.
            long count = augments.stream().filter(a -> a == augment).count();
            if (count > 0 && (!augment.supports(focus) || count > augment.limit())) return false;
        }
        // Life Absorb and Amplify cannot share a phrase.
        // Life absorb cannot be combined with Amplify or any augment equivalent to it.
        return !augments.contains(AugmentGoety.LIFE_ABSORB)
            || !hasAmplify(augments);
    }

    /**
     * Adds contextual validator errors for unsupported or excessive Goety stacks.
     */
    public static List<SpellValidationError> validate(List<AbstractSpellPart> recipe) {
        ArrayList<SpellValidationError> errors = new ArrayList<>();
        for (var phrase : SpellPhraseValidator.splitSpellIntoPhrases(recipe)) {
            List<AbstractAugment> augments = phrase.getAugments();
            // The focus is null when the phrase action is not a Goety effect glyph. Every Goety
            // augment is then reported as native_parameter.
            EffectFocus focus = phrase.getAction() instanceof GoetyEffectGlyph effect
                ? effect.focus() : null;
            if (augments.contains(AugmentBurning.INSTANCE)) {
                boolean supported = focus != null && supportsBurning(focus);
                // Bolt glyphs are augments, so Burning is also accepted when a bolt in the same
                // phrase supports it.
                supported |= augments.stream().anyMatch(augment ->
                    augment instanceof GoetyBoltGlyph bolt && supportsBurning(bolt.focus()));
                if (!supported) addErrors(errors, recipe, phrase, AugmentBurning.INSTANCE, "burning");
            }
            for (var augment : AugmentGoety.ALL) {
                long count = augments.stream().filter(a -> a == augment).count();
                if (count == 0) continue;
                // Precedence gives one key per augment: an unsupported focus first, then over the
                // limit, then the Amplify conflict.
                String key = focus == null || !augment.supports(focus) ? "native_parameter"
                    : count > augment.limit() ? "augment_limit"
                    : augment == AugmentGoety.LIFE_ABSORB && hasAmplify(augments)
                    ? "absorb_potency" : null;
                if (key != null) {
                    addErrors(errors, recipe, phrase, augment, key);
                    // The conflict is reported on both the Life Absorb and the Amplify positions.
                    if (key.equals("absorb_potency")) {
                        // Every Amplify-equivalent augment is flagged. addErrors already reports
                        // each copy, so the candidates are deduplicated: N copies give N errors,
                        // not N x N.
                        for (var candidate : new LinkedHashSet<>(augments)) {
                            if (AugmentEquivalence.matches(candidate, AugmentAmplify.INSTANCE))
                                addErrors(errors, recipe, phrase, candidate, key);
                        }
                    }
                }
            }
        }
        return errors;
    }

    /**
     * Returns whether the phrase holds Amplify or any augment equivalent to it.
     */
    private static boolean hasAmplify(List<AbstractAugment> augments) {
        return augments.stream().anyMatch(a -> AugmentEquivalence.matches(a, AugmentAmplify.INSTANCE));
    }

    /**
     * Adds positioned validation diagnostics for one Goety-aware phrase.
     */
    private static void addErrors(List<SpellValidationError> errors,
                                  List<AbstractSpellPart> recipe, SpellPhraseValidator.SpellPhrase phrase,
                                  AbstractAugment augment, String key) {
        // Only the run of augments directly after the phrase's first part is scanned, stopping at
        // the first non-augment. Every matching copy gets its own error, so three copies give
        // three errors.
        for (int i = phrase.getFirstPosition() + 1; i < recipe.size()
            && recipe.get(i) instanceof AbstractAugment; i++) {
            if (recipe.get(i) == augment) errors.add(new AugmentError(i, augment, key));
        }
    }

    /**
     * Stores a Goety augment compatibility diagnostic.
     * The message key is "goety_nouveau.validation." plus key, and the text is the same when
     * adding or existing.
     */
    private record AugmentError(int position, AbstractSpellPart spellPart, String key)
        implements SpellValidationError {
        /**
         * Returns the recipe position of the reported augment.
         */
        @Override public int getPosition() { return position; }
        /**
         * Returns the phrase part being reported.
         */
        @Override public AbstractSpellPart getSpellPart() { return spellPart; }
        /**
         * Returns a translated message for an existing incompatible Goety augment.
         */
        @Override public MutableComponent makeTextComponentExisting() {
            return Component.translatable("goety_nouveau.validation." + key);
        }
        /**
         * Returns the same diagnostic when adding a part.
         */
        @Override public MutableComponent makeTextComponentAdding() { return makeTextComponentExisting(); }
    }
}
