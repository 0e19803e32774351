// Replacement for Ars Conflux's SchoolDamage: only what the mod uses.
package dev.arsconflux.api.school;

import com.hollingsworth.arsnouveau.api.spell.SpellSchool;

import java.util.Set;

/** The spell schools that damage dealt by the running code counts for. */
public final class SchoolDamage {
    private static final ThreadLocal<Set<SpellSchool>> CURRENT = ThreadLocal.withInitial(Set::of);

    private SchoolDamage() {}

    public static void during(Set<SpellSchool> schools, Runnable action) {
        Set<SpellSchool> outer = CURRENT.get();
        CURRENT.set(schools);
        try {
            action.run();
        } finally {
            CURRENT.set(outer);
        }
    }

    /** The schools of the innermost {@link #during}, empty outside any. */
    public static Set<SpellSchool> current() {
        return CURRENT.get();
    }
}
