// Stand-in for the Goety add-on's SpellTypeDamage: only what the mod uses.
package com.Vivideru.Goety.common.magic;

import com.Polarice3.Goety.api.magic.ISpell;

/** Runs a spell's damaging work on behalf of that spell. */
public final class SpellTypeDamage {
    private SpellTypeDamage() {
    }

    public static void cast(ISpell spell, Runnable action) {
        action.run();
    }
}
