/*
 * Runs Goety's blink spell inside a GoetyNativeGeometry view built for a target host entity, and
 * reports whether a move was observed. The view's callback sets the moved flag. While the view is
 * active, managed, destination and moved let other code check that a blink is acting on this
 * actor, validate the coordinates, and report the move through observe.
 */
package dev.peltaria.casting;

import com.Polarice3.Goety.common.magic.SpellStat;
import com.Polarice3.Goety.common.magic.spells.void_spells.BlinkSpell;
import com.Polarice3.Goety.utils.WandUtil;

import dev.arsconflux.api.context.CastContext;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.EntityHitResult;

/**
 * Runs Goety's blink spell on a host entity inside a scoped geometry view and reports whether the
 * host was moved.
 */
public final class GoetyBlinkCasting {
	private GoetyBlinkCasting() {
	}

	public static boolean apply(ServerLevel world, CastContext frame) {
		if (!(frame.target() instanceof EntityHitResult hit) || !(hit.getEntity() instanceof LivingEntity host)
				|| !GoetyChannelCasting.eligible(world, frame.caster(), host)
				|| !world.isInWorldBounds(host.blockPosition()))
			return false;

		LivingEntity source = frame.caster();
		BlinkSpell spell = new BlinkSpell();
		ItemStack staff = GoetyResources.staff(source).copy();
		SpellStat stats = WandUtil.getStats(source, spell);
		// The range is summed as a long, with the focus range level added only for an enchanted
		// focus.
		long range = (long) stats.getRange() + (WandUtil.enchantedFocus(source) ? WandUtil.getRangeLevel(source) : 0);
		long effective = spell.rightStaff(staff) ? range * 2L : range;
		// Rejects a non-positive range and any effective range above the limit. With the right
		// staff the range doubles, so 600,000,000 becomes 1,200,000,000 and is rejected.
		if (range <= 0L || effective > 1073741791L)
			return false;
		// The stats carry the undoubled sum, so the spell sees the focus bonus.
		stats.setRange((int) range);

		// A one-element array so that the view's callback lambda can set the result.
		boolean[] moved = new boolean[1];
		var view = new GoetyNativeGeometry.View(frame.withExecutor(host), host, spell, result -> moved[0] = true, stats);
		GoetyNativeGeometry.scoped(view, () -> {
			spell.SpellResult(world, source, staff, stats);
			return null;
		});
		return moved[0];
	}

	public static boolean managed(LivingEntity actor) {
		var view = GoetyNativeGeometry.current();
		// False when no view is active, when the view is for another spell, or when it is for
		// another host.
		return view != null && view.spell() instanceof BlinkSpell && view.host() == actor;
	}

	public static boolean destination(LivingEntity actor, double x, double y, double z) {
		// NaN or infinite coordinates are rejected before they are turned into a block position.
		if (!Double.isFinite(x) || !Double.isFinite(y) || !Double.isFinite(z))
			return false;
		BlockPos pos = BlockPos.containing(x, y, z);
		return actor.level().isInWorldBounds(pos) && actor.level().hasChunkAt(pos);
	}

	public static void moved(LivingEntity actor) {
		if (managed(actor)) {
			var view = GoetyNativeGeometry.current();
			GoetyNativeGeometry.observe(view.spell(), view.context().caster(), new EntityHitResult(actor));
		}
	}
}
