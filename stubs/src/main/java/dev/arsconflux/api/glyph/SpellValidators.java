// Replacement for Ars Conflux's SpellValidators: only what the mod uses.
package dev.arsconflux.api.glyph;

import com.hollingsworth.arsnouveau.api.spell.AbstractSpellPart;
import com.hollingsworth.arsnouveau.api.spell.SpellResolver;
import com.hollingsworth.arsnouveau.api.spell.SpellValidationError;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.resources.ResourceLocation;

/** Extra spell checks by id, all run by Ars' spell validation. */
public final class SpellValidators {
    private static final Map<ResourceLocation, Function<List<AbstractSpellPart>, List<SpellValidationError>>> VALIDATORS =
            new LinkedHashMap<>();

    static {
        SpellResolver.VALIDATORS.add(SpellValidators::validate);
    }

    private SpellValidators() {}

    public static void register(ResourceLocation id,
                                Function<List<AbstractSpellPart>, List<SpellValidationError>> validator) {
        VALIDATORS.put(id, validator);
    }

    /** Every registered validator's errors for the recipe, in registration order. */
    public static List<SpellValidationError> validate(List<AbstractSpellPart> recipe) {
        List<SpellValidationError> errors = new ArrayList<>();
        VALIDATORS.values().forEach(validator -> errors.addAll(validator.apply(recipe)));
        return errors;
    }
}
