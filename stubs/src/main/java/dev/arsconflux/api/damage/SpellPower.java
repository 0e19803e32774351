// Replacement for Ars Conflux's SpellPower: only what the mod uses.
package dev.arsconflux.api.damage;

import com.hollingsworth.arsnouveau.api.spell.AbstractSpellPart;
import com.hollingsworth.arsnouveau.api.spell.SpellSchool;

import dev.arsconflux.api.context.CastContext;
import dev.arsconflux.api.context.CastContexts;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.world.entity.LivingEntity;

/** A caster's spell power captured at cast time, so later damage is dealt as that cast's. */
public final class SpellPower {
    private static final ThreadLocal<Profile> CURRENT = new ThreadLocal<>();

    /** Whose cast, and the schools of its spell. */
    public record Profile(UUID caster, Set<SpellSchool> schools) {}

    private SpellPower() {}

    /** The caster with the schools of every part of the spell in the current cast frame. */
    public static Profile capture(LivingEntity caster) {
        CastContext frame = CastContexts.current();
        Set<SpellSchool> schools = new LinkedHashSet<>();
        if (frame != null && frame.ars() != null) {
            for (AbstractSpellPart part : frame.ars().getSpell().recipe) schools.addAll(part.spellSchools);
        }
        return new Profile(caster.getUUID(), Set.copyOf(schools));
    }

    public static <T> T scoped(Profile profile, Supplier<T> action) {
        Profile outer = CURRENT.get();
        CURRENT.set(profile);
        try {
            return action.get();
        } finally {
            CURRENT.set(outer);
        }
    }

    /** The profile of the innermost {@link #scoped}, or null outside any. */
    public static Profile current() {
        return CURRENT.get();
    }
}
