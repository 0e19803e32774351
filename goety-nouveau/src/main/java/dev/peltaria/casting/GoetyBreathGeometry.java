/*
 * Keeps a per-thread View of a cast context and a host, so that breath targeting can use the host
 * in place of the caster. scoped installs a view for the length of one action and then restores
 * whatever was there before, which allows nesting. DEFAULTS is a breathing spell with zero
 * cooldown, zero soul cost and type NONE.
 */
package dev.peltaria.casting;

import com.Polarice3.Goety.api.magic.IBreathingSpell;
import com.Polarice3.Goety.api.magic.SpellType;

import dev.arsconflux.api.context.CastContext;
import dev.arsconflux.api.targeting.Allies;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.world.entity.LivingEntity;

/**
 * Thread-scoped view that lets breath spell targeting use a host entity in place of the caster.
 */
public final class GoetyBreathGeometry {
	public record View(CastContext context, LivingEntity host) {
	}

	private static final IBreathingSpell DEFAULTS = new IBreathingSpell() {
		@Override public int Cooldown() { return 0; }
		@Override public int defaultSoulCost() { return 0; }
		@Override public SpellType getSpellType() { return SpellType.NONE; }
		@Override public List acceptedEnchantments() { return List.of(); }
	};

	public static IBreathingSpell nativeDefaults() {
		return DEFAULTS;
	}

	private static final ThreadLocal<View> CURRENT = new ThreadLocal<>();
	private GoetyBreathGeometry() {
	}

	public static View current() {
		return CURRENT.get();
	}

	public static LivingEntity spatial(LivingEntity caster) {
		var view = current();
		// Only the context's own caster is swapped for the host. Other entities pass through
		// unchanged, as every entity does when no view is set.
		return view != null && caster == view.context().caster() ? view.host() : caster;
	}

	public static boolean allied(LivingEntity caster, LivingEntity host) {
		return Allies.areAllies(caster, host);
	}

	public static <T> T scoped(View view, Supplier<T> action) {
		View previous = CURRENT.get();
		CURRENT.set(view);
		try {
			return action.get();
		} finally {
			// Restoring the previous view, rather than always clearing it, keeps an outer scope's
			// view intact after a nested call returns, even if the action throws.
			if (previous == null)
				CURRENT.remove();
			else
				CURRENT.set(previous);
		}
	}
}
