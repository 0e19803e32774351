/*
 * Pins the school lists of four glyphs exactly, in order. It then checks, for every part in
 * GlyphCatalog.ALL, that the part lists at least one school and that each of the eight checked
 * schools holds the part exactly once when the part lists it and not at all otherwise. Last, it
 * checks that ArsSchoolAssignments.apply with an unknown key leaves the fireball's schools as they
 * were.
 */
package dev.peltaria;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.hollingsworth.arsnouveau.api.spell.AbstractSpellPart;
import com.hollingsworth.arsnouveau.api.spell.SpellSchool;
import com.hollingsworth.arsnouveau.api.spell.SpellSchools;

import java.util.List;

import org.junit.jupiter.api.Test;

/** Every catalog part is filed under at least one school, both ways, once. */
class SchoolAssignmentTest {
    /**
     * Only these eight schools take part in the two-way check; a school left off this list is
     * never compared with the parts.
     */
    private static final List<SpellSchool> SCHOOLS = List.of(SpellSchools.ABJURATION, SpellSchools.CONJURATION,
        SpellSchools.MANIPULATION, SpellSchools.NECROMANCY, SpellSchools.ELEMENTAL_AIR, SpellSchools.ELEMENTAL_EARTH, SpellSchools.ELEMENTAL_FIRE,
        SpellSchools.ELEMENTAL_WATER);

    @Test
    void partsAndSchoolsListEachOtherExactlyOnce() {
        // The world itself is unused; the call makes Host's static block load the mod, so the
        // glyph registry is filled before any part lookup.
        Host.world();
        assertEquals(List.of(SpellSchools.ELEMENTAL_FIRE), Host.part("goety_nouveau:glyph_fireball").spellSchools);
        // assertEquals on lists compares order, so tunnel must list earth before manipulation.
        assertEquals(List.of(SpellSchools.ELEMENTAL_EARTH, SpellSchools.MANIPULATION), Host.part("goety_nouveau:glyph_tunnel").spellSchools);
        assertEquals(List.of(SpellSchools.CONJURATION), Host.part("goety_nouveau:glyph_activate_charm").spellSchools);
        assertEquals(List.of(SpellSchools.CONJURATION, SpellSchools.NECROMANCY), Host.part("goety_nouveau:glyph_zombie").spellSchools);
        for (AbstractSpellPart part : GlyphCatalog.ALL) {
            assertFalse(part.spellSchools.isEmpty(), part.getRegistryName().toString());
            for (SpellSchool school : SCHOOLS) {
                // Counts by identity, so a part registered twice in one school gives 2 and fails,
                // and a missing one gives 0.
                long listed = school.getSpellParts().stream().filter(p -> p == part).count();
                assertEquals(part.spellSchools.contains(school) ? 1 : 0, listed, part.getRegistryName() + " in " + school.id);
            }
        }
        // An unknown key leaves the part's schools as they are.
        ArsSchoolAssignments.apply(GlyphCatalog.FIREBALL, "glyph_unknown");
        assertEquals(List.of(SpellSchools.ELEMENTAL_FIRE), GlyphCatalog.FIREBALL.spellSchools);
    }
}
