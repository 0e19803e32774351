// Stand-in for Ars Nouveau's SpellSchools: only what the mod uses.
package com.hollingsworth.arsnouveau.api.spell;

/** The schools the mod files its glyphs under. */
public final class SpellSchools {
    public static final SpellSchool ABJURATION = new SpellSchool("abjuration");
    public static final SpellSchool CONJURATION = new SpellSchool("conjuration");
    public static final SpellSchool MANIPULATION = new SpellSchool("manipulation");
    public static final SpellSchool NECROMANCY = new SpellSchool("necromancy");
    public static final SpellSchool ELEMENTAL_AIR = new SpellSchool("air");
    public static final SpellSchool ELEMENTAL_EARTH = new SpellSchool("earth");
    public static final SpellSchool ELEMENTAL_FIRE = new SpellSchool("fire");
    public static final SpellSchool ELEMENTAL_WATER = new SpellSchool("water");

    private SpellSchools() {}
}
