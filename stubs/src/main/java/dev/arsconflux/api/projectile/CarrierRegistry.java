// Replacement for Ars Conflux's CarrierRegistry: only what the mod uses.
package dev.arsconflux.api.projectile;

import com.hollingsworth.arsnouveau.api.spell.AbstractAugment;
import com.hollingsworth.arsnouveau.api.spell.Spell;
import com.hollingsworth.arsnouveau.api.spell.SpellResolver;
import com.hollingsworth.arsnouveau.common.entity.EntityProjectileSpell;
import com.hollingsworth.arsnouveau.common.spell.augment.AugmentAccelerate;
import com.hollingsworth.arsnouveau.common.spell.augment.AugmentAmplify;
import com.hollingsworth.arsnouveau.common.spell.augment.AugmentDampen;
import com.hollingsworth.arsnouveau.common.spell.augment.AugmentDecelerate;

import dev.arsconflux.api.resource.ResourceCharge;

import java.util.List;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

/** The Ars forms whose carrier projectiles a projectile form can take over. */
public final class CarrierRegistry {
    // The projectile form's carrier is swapped out, and its projectile flies itself; the orbit's
    // carrier keeps circling with the projectile on it, and each of its hits is billed. Amplify and
    // dampen on the form power the projectile.
    private static final Set<AbstractAugment> POWER = Set.of(AugmentAmplify.INSTANCE, AugmentDampen.INSTANCE,
            AugmentAccelerate.INSTANCE, AugmentDecelerate.INSTANCE);
    private static final List<CarrierProfile> PROFILES = List.of(
            new CarrierProfile(id("ars_nouveau:glyph_projectile"), false, false, POWER),
            new CarrierProfile(id("ars_nouveau:glyph_orbit"), true, true, POWER));

    static {
        SpellResolver.LAUNCH_INTERCEPTORS.add(CarrierRegistry::launch);
    }

    private CarrierRegistry() {}

    /** Parses {@code namespace:path}. */
    public static ResourceLocation id(String id) {
        return ResourceLocation.parse(id);
    }

    public static Iterable<CarrierProfile> profiles() {
        return PROFILES;
    }

    /** The first-activation price of the projectile form following the spell's carrier form, or null. */
    public static ResourceCharge initialCharge(SpellResolver resolver) {
        CarrierProfile profile = profile(resolver.spell);
        List<AbstractAugment> augments = resolver.spell.getAugments(0, resolver.spellContext.getCaster());
        ProjectileForm form = profile == null ? null : form(augments);
        return form == null ? null : form.initialCharge(resolver.spellContext, augments.stream()
                .filter(augment -> !(augment instanceof ProjectileForm) && !profile.original.contains(augment)).toList());
    }

    /** Ars' launch joint: hands a carrier to the projectile form right after its form, if any. */
    private static boolean launch(EntityProjectileSpell carrier) {
        SpellResolver resolver = carrier.spellResolver;
        CarrierProfile profile = resolver == null ? null : profile(resolver.spell);
        ProjectileForm form = profile == null ? null : form(resolver.spell.getAugments(0, resolver.spellContext.getCaster()));
        return form != null && form.replace(carrier, profile);
    }

    private static CarrierProfile profile(Spell spell) {
        return spell.recipe.isEmpty() ? null : PROFILES.stream()
                .filter(profile -> profile.form.equals(spell.recipe.get(0).getRegistryName())).findFirst().orElse(null);
    }

    private static ProjectileForm form(List<AbstractAugment> augments) {
        return augments.stream().filter(ProjectileForm.class::isInstance).map(ProjectileForm.class::cast)
                .findFirst().orElse(null);
    }
}
