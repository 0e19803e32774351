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
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public final class GoetyAugmentValidation {
    private GoetyAugmentValidation() {}

    public static boolean supportsBurning(EffectFocus focus) {
        return focus == EffectFocus.BURROWING || focus == EffectFocus.SHOCKING || focus == EffectFocus.WATER_JET
                || focus == EffectFocus.BOMBARDMENT || focus == EffectFocus.ARROW_RAIN
                || focus == EffectFocus.METEOR_SHOWER || focus == EffectFocus.FIRE_BREATH
                || focus == EffectFocus.HAUNTED_SKULL || focus == EffectFocus.FANGS || focus == EffectFocus.IGNITE
                || focus == EffectFocus.FEAST || focus == EffectFocus.ERUPTION || focus == EffectFocus.FIRE_BLAST
                || focus == EffectFocus.SPIKES;
    }

    public static boolean supportsBurning(BoltFocus focus) {
        return focus == BoltFocus.FIREBALL || focus == BoltFocus.WITHER_SKULL || focus == BoltFocus.LAVABALL
                || focus == BoltFocus.SMACK_STONE || focus == BoltFocus.SNAP_FUNGUS || focus == BoltFocus.BLAST_FUNGUS;
    }

    /**
     * Burning needs a burning-capable bolt, and no Goety augment is ever valid on a bolt.
     */
    public static boolean validBolt(BoltFocus focus, List<AbstractAugment> augments) {
        return (!augments.contains(AugmentBurning.INSTANCE) || supportsBurning(focus))
                && augments.stream().noneMatch(AugmentGoety.class::isInstance);
    }

    public static boolean validEffect(EffectFocus focus, List<AbstractAugment> augments) {
        if (augments.contains(AugmentBurning.INSTANCE) && !supportsBurning(focus)) return false;
        // Each Goety augment in the list must support this focus and appear no more than its
        // limit.
        for (var augment : AugmentGoety.ALL) {
            var count = augments.stream().filter(a -> a == augment).count();
            if (count > 0L && (!augment.supports(focus) || count > augment.limit())) return false;
        }
        // Life absorb cannot be combined with Amplify or any augment equivalent to it.
        return !augments.contains(AugmentGoety.LIFE_ABSORB) || !hasAmplify(augments);
    }

    public static List<SpellValidationError> validate(List<AbstractSpellPart> recipe) {
        var errors = new ArrayList<SpellValidationError>();
        for (var phrase : SpellPhraseValidator.splitSpellIntoPhrases(recipe)) {
            var augments = phrase.getAugments();
            // Null when the action is not a Goety effect glyph. Every Goety augment in that phrase
            // is then reported as native_parameter.
            var focus = phrase.getAction() instanceof GoetyEffectGlyph effect ? effect.focus() : null;
            if (augments.contains(AugmentBurning.INSTANCE)) {
                var supported = focus != null && supportsBurning(focus);
                // A burning-capable bolt glyph among the phrase's augments also allows Burning.
                supported |= augments.stream().anyMatch(augment -> augment instanceof GoetyBoltGlyph bolt
                        && supportsBurning(bolt.focus()));
                if (!supported) addErrors(errors, recipe, phrase, AugmentBurning.INSTANCE, "burning");
            }
            for (var augment : AugmentGoety.ALL) {
                var count = augments.stream().filter(a -> a == augment).count();
                if (count == 0L) continue;
                // One key per augment type, by priority: unsupported focus, then over the limit,
                // then absorb with Amplify.
                var key = focus == null || !augment.supports(focus) ? "native_parameter"
                        : count > augment.limit() ? "augment_limit"
                        : augment == AugmentGoety.LIFE_ABSORB && hasAmplify(augments) ? "absorb_potency"
                        : null;
                if (key == null) continue;
                addErrors(errors, recipe, phrase, augment, key);
                // For absorb_potency, the Amplify equivalents are flagged as well, so both sides
                // of the conflict are marked.
                if (key.equals("absorb_potency")) {
                    for (var candidate : augments) {
                        if (AugmentEquivalence.matches(candidate, AugmentAmplify.INSTANCE))
                            addErrors(errors, recipe, phrase, candidate, key);
                    }
                }
            }
        }
        return errors;
    }

    private static boolean hasAmplify(List<AbstractAugment> augments) {
        return augments.stream().anyMatch(a -> AugmentEquivalence.matches(a, AugmentAmplify.INSTANCE));
    }

    private static void addErrors(List<SpellValidationError> errors, List<AbstractSpellPart> recipe,
            SpellPhraseValidator.SpellPhrase phrase, AbstractAugment augment, String key) {
        // Scans only the run of augments right after the phrase's first part. Each identical
        // instance gets its own error at its own position.
        for (int i = phrase.getFirstPosition() + 1; i < recipe.size() && recipe.get(i) instanceof AbstractAugment; i++) {
            if (recipe.get(i) == augment) errors.add(new AugmentError(i, augment, key));
        }
    }

    /**
     * The message key is "goety_nouveau.validation." plus key, and the text is the same when
     * adding or existing.
     */
    private record AugmentError(int position, AbstractSpellPart spellPart,
            String key) implements SpellValidationError {
        @Override public int getPosition() { return position; }
        @Override public AbstractSpellPart getSpellPart() { return spellPart; }
        @Override public MutableComponent makeTextComponentExisting() {
            return Component.translatable("goety_nouveau.validation." + key);
        }
        @Override public MutableComponent makeTextComponentAdding() { return makeTextComponentExisting(); }
    }
}
