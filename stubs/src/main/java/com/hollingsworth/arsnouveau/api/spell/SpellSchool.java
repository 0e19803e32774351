// Stand-in for Ars Nouveau's SpellSchool: only what the mod uses.
package com.hollingsworth.arsnouveau.api.spell;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A school of magic and the parts filed under it. */
public class SpellSchool {
    public final String id;
    private final List<AbstractSpellPart> spellParts = new CopyOnWriteArrayList<>();

    public SpellSchool(String id) {
        this.id = id;
    }

    public void addSpellPart(AbstractSpellPart part) { spellParts.add(part); }

    public List<AbstractSpellPart> getSpellParts() { return spellParts; }
}
