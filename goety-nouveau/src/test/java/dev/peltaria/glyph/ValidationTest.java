/*
 * Checks the errors the mod's augment validator adds to a spell, and that a stack it rejects does
 * nothing when resolved. errors() validates a resolver for a caster with no souls and renders each
 * error as its text, "@" and its position. It keeps only the goety_nouveau.validation. entries and
 * strips that prefix, so tests compare strings such as "burning@2". Positions count from the form
 * glyph at 0. The last test resolves a rejected stack directly, then the same stack without
 * Amplify, so that only the second one hurts the mob.
 */
package dev.peltaria.glyph;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.Polarice3.Goety.utils.SEHelper;
import com.hollingsworth.arsnouveau.api.spell.SpellValidationError;

import dev.peltaria.Host;

import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.phys.EntityHitResult;

import org.junit.jupiter.api.Test;

/** The augment validator's errors, and inert resolution of a stack it would reject. */
class ValidationTest {
    private static final String TOUCH = "ars_nouveau:glyph_touch";
    private static final String AMPLIFY = "ars_nouveau:glyph_amplify";
    private static final String ABSORB = "goety_nouveau:glyph_life_absorb";
    private static final String EATER = "goety_nouveau:glyph_soul_eater";

    /** The mod's errors for the spell, as "key@position". */
    private static List<String> errors(String... ids) {
        List<SpellValidationError> errors = Host.resolver(Host.caster(Host.world(), 0), ids).validate();
        // The prefix "goety_nouveau.validation." is 25 characters long (13 + 1 + 10 + 1), so
        // substring(25) leaves the bare key, as in "burning". Errors from other mods fail the
        // startsWith filter and are dropped.
        return errors.stream().map(e -> e.makeTextComponentExisting().getString() + "@" + e.getPosition())
            .filter(e -> e.startsWith("goety_nouveau.validation.")).map(e -> e.substring(25)).toList();
    }

    @Test
    void burningNeedsABurningEffectOrBolt() {
        // Burning at position 2 is rejected after frost nova and after soul bolt, but accepted
        // after fangs and after a projectile fireball.
        assertEquals(List.of("burning@2"), errors(TOUCH, "goety_nouveau:glyph_frost_nova", "goety_nouveau:glyph_burning"));
        assertEquals(List.of(), errors(TOUCH, "goety_nouveau:glyph_fangs", "goety_nouveau:glyph_burning"));
        assertEquals(List.of(), errors("ars_nouveau:glyph_projectile", "goety_nouveau:glyph_fireball", "goety_nouveau:glyph_burning"));
        assertEquals(List.of("burning@2"), errors("ars_nouveau:glyph_projectile", "goety_nouveau:glyph_soul_bolt", "goety_nouveau:glyph_burning"));
    }

    @Test
    void goetyAugmentsReportOneErrorPerCopyByPrecedence() {
        // Soul Eater after Feast errs at its own position, 2, and Extension errs at position 1,
        // directly after the form.
        assertEquals(List.of("native_parameter@2"), errors(TOUCH, "goety_nouveau:glyph_feast", EATER));
        assertEquals(List.of("native_parameter@1"), errors(TOUCH, "goety_nouveau:glyph_extension"));
        // Thirteen glyphs: the form, fangs, and 11 Soul Eaters at positions 2 to 12. Every one of
        // the 11 copies gets an augment_limit error, not just the one past the limit. Cutting the
        // list to 12 glyphs leaves 10 eaters and no errors at all.
        String[] elevenEaters = Stream.concat(Stream.of(TOUCH, "goety_nouveau:glyph_fangs"), Collections.nCopies(11, EATER).stream()).toArray(String[]::new);
        assertEquals(11, errors(elevenEaters).stream().filter(e -> e.startsWith("augment_limit@")).count());
        assertEquals(List.of(), errors(Stream.of(elevenEaters).limit(12).toArray(String[]::new)));
        // Over the limit wins over the Amplify conflict.
        assertEquals(List.of("augment_limit@2", "augment_limit@3"), errors(TOUCH, "goety_nouveau:glyph_fangs", ABSORB, ABSORB, AMPLIFY));
        // Two Amplify copies give two errors beside the one on Life Absorb, not four.
        assertEquals(List.of("absorb_potency@2", "absorb_potency@3", "absorb_potency@4"),
            errors(TOUCH, "goety_nouveau:glyph_fangs", ABSORB, AMPLIFY, AMPLIFY));
    }

    @Test
    void rejectedStackResolvesToNothingAndCostsNothing() {
        ServerLevel level = Host.world();
        // The caster starts with 100 souls, the value checked at the end to show nothing was
        // charged.
        ServerPlayer caster = Host.caster(level, 100);
        Zombie zombie = Host.mob(level, 2);
        // Resolved directly, as a device would, without the spell-book validation in front.
        Host.resolver(caster, TOUCH, "goety_nouveau:glyph_fangs", ABSORB, AMPLIFY).onResolveEffect(level, new EntityHitResult(zombie));
        // Twenty ticks give any delayed fang damage time to land before the health check.
        Host.tick(level, 20);
        assertEquals(zombie.getMaxHealth(), zombie.getHealth());
        assertEquals(100, SEHelper.getSESouls(caster));
        // The same stack without Amplify passes validation and does hurt the mob. This shows the
        // first result came from the rejection and not from fangs failing.
        Host.resolver(caster, TOUCH, "goety_nouveau:glyph_fangs", ABSORB).onResolveEffect(level, new EntityHitResult(zombie));
        Host.tick(level, 20);
        assertFalse(zombie.getHealth() == zombie.getMaxHealth());
    }
}
