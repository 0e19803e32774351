// Stand-in for Ars Nouveau's SpellPhraseValidator: only what the mod uses.
package com.hollingsworth.arsnouveau.common.spell.validation;

import com.hollingsworth.arsnouveau.api.spell.AbstractAugment;
import com.hollingsworth.arsnouveau.api.spell.AbstractSpellPart;

import java.util.ArrayList;
import java.util.List;

/** Splits a recipe into phrases: one non-augment part and the augments that follow it. */
public final class SpellPhraseValidator {
    private SpellPhraseValidator() {}

    public static List<SpellPhrase> splitSpellIntoPhrases(List<AbstractSpellPart> recipe) {
        List<SpellPhrase> phrases = new ArrayList<>();
        for (int i = 0; i < recipe.size(); i++) {
            AbstractSpellPart part = recipe.get(i);
            if (!(part instanceof AbstractAugment augment)) phrases.add(new SpellPhrase(part, new ArrayList<>(), i));
            else if (phrases.isEmpty()) phrases.add(new SpellPhrase(null, new ArrayList<>(List.of(augment)), i));
            else phrases.get(phrases.size() - 1).getAugments().add(augment);
        }
        return phrases;
    }

    /** The action (null when the recipe opens with augments), its augments, and the action's position. */
    public record SpellPhrase(AbstractSpellPart getAction, List<AbstractAugment> getAugments, int getFirstPosition) {}
}
