// Stand-in for Goety's SpellType: only what the mod uses.
package com.Polarice3.Goety.api.magic;

/** The schools of Goety spells. */
public enum SpellType {
    NONE, NECROMANCY, ILL, FROST, NETHER, WILD, STORM, GEOMANCY, VOID, ABYSS, WIND
}
