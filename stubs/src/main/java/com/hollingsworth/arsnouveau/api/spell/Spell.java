// Stand-in for Ars Nouveau's Spell: only what the mod uses.
package com.hollingsworth.arsnouveau.api.spell;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.LivingEntity;

/** A recipe of parts: a form first, then effects, each part followed by its augments. */
public class Spell {
    public final List<AbstractSpellPart> recipe;

    public Spell(AbstractSpellPart... parts) {
        this(List.of(parts));
    }

    public Spell(List<AbstractSpellPart> parts) {
        recipe = List.copyOf(parts);
    }

    /** The run of augments directly after the part at startPosition. */
    public List<AbstractAugment> getAugments(int startPosition, LivingEntity caster) {
        List<AbstractAugment> augments = new ArrayList<>();
        for (int i = startPosition + 1; i < recipe.size() && recipe.get(i) instanceof AbstractAugment augment; i++) augments.add(augment);
        return augments;
    }
}
