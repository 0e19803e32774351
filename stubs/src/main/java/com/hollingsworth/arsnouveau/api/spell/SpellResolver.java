// Stand-in for Ars Nouveau's SpellResolver: only what the mod uses.
package com.hollingsworth.arsnouveau.api.spell;

import com.hollingsworth.arsnouveau.common.entity.EntityProjectileSpell;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiPredicate;
import java.util.function.Function;
import java.util.function.Predicate;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;

/** Walks a spell: validates it, runs its form, then resolves each effect with the augments that follow it. */
public class SpellResolver {
    // Add-on joint (Ars Conflux registers here); an interceptor returning true has taken that step over.
    public static final List<Predicate<SpellResolver>> CAST_INTERCEPTORS = new CopyOnWriteArrayList<>();
    public static final List<Predicate<EntityProjectileSpell>> LAUNCH_INTERCEPTORS = new CopyOnWriteArrayList<>();
    public static final List<BiPredicate<SpellResolver, HitResult>> RESOLVE_INTERCEPTORS = new CopyOnWriteArrayList<>();
    public static final List<Function<List<AbstractSpellPart>, List<SpellValidationError>>> VALIDATORS = new CopyOnWriteArrayList<>();

    public Spell spell;
    public SpellContext spellContext;

    public SpellResolver(SpellContext context) {
        spellContext = context;
        spell = context.getSpell();
    }

    /** Augments its part does not accept, then every registered validator's errors. */
    public List<SpellValidationError> validate() {
        List<SpellValidationError> errors = new ArrayList<>();
        AbstractSpellPart owner = null;
        for (int i = 0; i < spell.recipe.size(); i++) {
            AbstractSpellPart part = spell.recipe.get(i);
            if (!(part instanceof AbstractAugment augment)) owner = part;
            else if (owner == null || !owner.compatibleAugments.contains(augment)) errors.add(new InvalidAugment(i, augment));
        }
        for (var validator : VALIDATORS) errors.addAll(validator.apply(spell.recipe));
        return errors;
    }

    /** False when the spell is invalid or does not start with a form. */
    public boolean onCast(Level level) {
        if (spell.recipe.isEmpty() || !(spell.recipe.get(0) instanceof AbstractCastMethod) || !validate().isEmpty()) return false;
        return CAST_INTERCEPTORS.stream().anyMatch(h -> h.test(this)) || castForm(level);
    }

    /** Runs the form without consulting the cast interceptors. */
    public boolean castForm(Level level) {
        ((AbstractCastMethod) spell.recipe.get(0)).onCast(level, spellContext.getCaster(), getCastStats(), spellContext, this);
        return true;
    }

    public SpellStats getCastStats() {
        return new SpellStats(spell.getAugments(0, spellContext.getCaster()));
    }

    public void onResolveEffect(Level level, HitResult hit) {
        if (RESOLVE_INTERCEPTORS.stream().noneMatch(h -> h.test(this, hit))) resolveEffects(level, hit);
    }

    /** Resolves every effect after the form, without consulting the resolve interceptors. */
    public void resolveEffects(Level level, HitResult hit) {
        for (int i = 1; i < spell.recipe.size(); i++) {
            if (spell.recipe.get(i) instanceof AbstractEffect effect) effect.onResolve(hit, level, spellContext.getCaster(),
                new SpellStats(spell.getAugments(i, spellContext.getCaster())), spellContext, this);
        }
    }

    @Override
    public SpellResolver clone() {
        return new SpellResolver(spellContext.clone());
    }

    private record InvalidAugment(int getPosition, AbstractSpellPart getSpellPart) implements SpellValidationError {
        @Override public MutableComponent makeTextComponentExisting() {
            return Component.translatable("ars_nouveau.spell.validation.invalid_augment");
        }
        @Override public MutableComponent makeTextComponentAdding() { return makeTextComponentExisting(); }
    }
}
