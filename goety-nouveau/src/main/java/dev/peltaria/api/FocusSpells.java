/*
 * Turns a focus item stack or a focus item id into the spell it casts, giving an empty Optional
 * when none resolves. Ids in the goety_nouveau namespace whose path starts with glyph_ are
 * resolved through AbilitySpells first. Other ids must name a registered item, which then has to
 * be an IFocus.
 */
package dev.peltaria.api;

import com.Polarice3.Goety.api.items.magic.IFocus;
import com.Polarice3.Goety.api.magic.ISpell;
import com.Polarice3.Goety.common.magic.Spell;
import com.Polarice3.Goety.common.magic.spells.WardingSpell;

import dev.arsconflux.api.projectile.CarrierRegistry;

import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/** Resolves the native spell instance behind a Goety item focus. */
public final class FocusSpells {
    /**
     * The goety_nouveau:glyph_warding id always returns this one shared instance.
     */
    private static final ISpell WARDING = new WardingSpell();

    private FocusSpells() {}

    public static Optional<ISpell> read(final ItemStack stack) {
        // An empty stack, a non-focus item or a focus whose getSpell is null all give an empty
        // Optional.
        return !stack.isEmpty() && stack.getItem() instanceof IFocus focus
                ? Optional.ofNullable(focus.getSpell())
                : Optional.empty();
    }

    public static Optional<ISpell> read(final ResourceLocation focusItem) {
        if (focusItem.getNamespace().equals("goety_nouveau")
                && focusItem.getPath().startsWith("glyph_")) {
            // Strip the "glyph_" prefix to look up the ability
            final Optional<Spell> ability = AbilitySpells.read(focusItem.getPath().substring(6));
            if (ability.isPresent()) {
                // The map only widens Spell to ISpell.
                return ability.map(spell -> spell);
            }
        }
        // An unknown glyph_ id with no registered item also ends here as empty.
        if (!BuiltInRegistries.ITEM.containsKey(focusItem)) {
            return Optional.empty();
        }
        // The warding check sits after the registry check, so it applies only while glyph_warding
        // is a registered item.
        if (focusItem.equals(CarrierRegistry.id("goety_nouveau:glyph_warding"))) {
            return Optional.of(WARDING);
        }
        return read(new ItemStack(BuiltInRegistries.ITEM.get(focusItem)));
    }
}
