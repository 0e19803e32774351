/*
 * Keeps a per-thread View that describes the native spell call in progress, so hooks running
 * inside it can act on it. scoped installs a view for the length of one action and then restores
 * whatever view was set before, which lets scopes nest. spatial swaps the caster for the view's
 * host entity, and observe forwards hit results to the view's observer. Both act only when the
 * spell and the caster match the current view.
 */
package dev.peltaria.casting;

import com.Polarice3.Goety.common.magic.Spell;
import com.Polarice3.Goety.common.magic.SpellStat;

import dev.arsconflux.api.context.CastContext;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.HitResult;

public final class GoetyNativeGeometry {
    /**
     * The observer and stats may be null; the shorter constructors leave them null.
     */
    public record View(
        CastContext context,
        LivingEntity host,
        Spell spell,
        Consumer<HitResult> observer,
        SpellStat stats
    ) {
        public View(CastContext context, LivingEntity host, Spell spell) {
            this(context, host, spell, null, null);
        }

        public View(
            CastContext context,
            LivingEntity host,
            Spell spell,
            Consumer<HitResult> observer
        ) {
            this(context, host, spell, observer, null);
        }
    }

    public static void observe(Object spell, LivingEntity caster, HitResult hit) {
        View view = current();
        // Spell matching is by reference; a hit for another spell or caster, or a view without an
        // observer, is dropped.
        if (view != null && view.spell() == spell && view.context().caster() == caster
            && view.observer() != null) {
            view.observer().accept(hit);
        }
    }

    private static final ThreadLocal<View> CURRENT = new ThreadLocal<>();

    private GoetyNativeGeometry() {
    }

    public static View current() {
        return CURRENT.get();
    }

    public static LivingEntity spatial(Object spell, LivingEntity caster) {
        View view = current();
        // Falls back to the caster when no view is active or the call belongs to a different spell
        // or caster.
        return view != null && spell == view.spell() && caster == view.context().caster()
            ? view.host() : caster;
    }

    public static <T> T scoped(View view, Supplier<T> action) {
        View previous = CURRENT.get();
        CURRENT.set(view);
        try {
            return action.get();
        } finally {
            // Removing rather than setting null leaves no per-thread entry behind once the
            // outermost scope ends.
            if (previous == null) {
                CURRENT.remove();
            } else {
                CURRENT.set(previous);
            }
        }
    }
}
