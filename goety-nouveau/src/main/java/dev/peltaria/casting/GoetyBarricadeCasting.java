/*
 * Places Goety barricade traps at an entity or block target and succeeds only when a monolith that
 * was not there before appears within 12 blocks of the target. The target, the build height and
 * the loaded chunks are checked first. Potency and duration are then built from the defaults plus
 * the Ars multipliers. A sneaking caster gets totemic bombs, and any other caster gets frost or
 * totemic walls. The cooldown is applied only when a new monolith is found.
 */
package dev.peltaria.casting;

import com.Polarice3.Goety.api.magic.SpellType;
import com.Polarice3.Goety.common.entities.ModEntityType;
import com.Polarice3.Goety.common.entities.neutral.AbstractMonolith;
import com.Polarice3.Goety.common.magic.Spell;
import com.Polarice3.Goety.init.ModAttributes;
import com.Polarice3.Goety.utils.WandUtil;
import com.hollingsworth.arsnouveau.api.spell.SpellStats;

import dev.arsconflux.api.context.CastContext;
import dev.arsconflux.api.projectile.CarrierRegistry;
import dev.peltaria.api.NativeSpellStats;
import dev.peltaria.platform.NativeEffectHooks;

import java.util.HashSet;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;

/**
 * Barricade placement through Goety's wand trap helpers; succeeds only if a new monolith appears
 * near the target.
 */
public final class GoetyBarricadeCasting {
	private GoetyBarricadeCasting() {
	}

	public static boolean apply(ServerLevel world, CastContext frame, Spell spell, NativeSpellStats defaults,
			SpellStats ars) {
		LivingEntity caster = frame.caster();
		// An entity target counts only if it is alive and in this world; otherwise the cast falls
		// back to a block hit, or fails if the target is neither.
		LivingEntity living = frame.target() instanceof EntityHitResult hit
				&& hit.getEntity() instanceof LivingEntity candidate && candidate.isAlive() && candidate.level() == world
				? candidate
				: null;
		if (living == null && !(frame.target() instanceof BlockHitResult))
			return false;

		BlockPos blockPos = living != null ? living.blockPosition() : ((BlockHitResult) frame.target()).getBlockPos();
		// Needs room four blocks above the base. For example, with a max build height of 320, y
		// 316 gives 320, which is rejected.
		if (blockPos.getY() < world.getMinBuildHeight() || blockPos.getY() + 4 >= world.getMaxBuildHeight())
			return false;
		// Checks the four diagonal corners 8 blocks out at the same y; if any of them is in an
		// unloaded chunk, nothing is summoned.
		for (int x : new int[] { -8, 8 })
			for (int z : new int[] { -8, 8 })
				if (!world.hasChunkAt(blockPos.offset(x, 0, z)))
					return false;

		// The multipliers are truncated before they are added: a default potency of 1 with amp 1.7
		// gives 2. The clamp at 0 covers only this sum, and the focus bonus is added after it.
		int potency = Math.max(0, defaults.potency() + (int) ars.getAmpMultiplier());
		int duration = Math.max(0, defaults.duration() + (int) ars.getDurationMultiplier());
		if (WandUtil.enchantedFocus(caster)) {
			potency += WandUtil.getPotencyLevel(caster);
			duration += NativeEffectHooks.duration(caster);
		}

		ItemStack staff = GoetyResources.staff(caster);
		EntityType<? extends AbstractMonolith> wallType = spell.typeStaff(staff, SpellType.FROST)
				? ModEntityType.GLACIAL_WALL.get()
				: ModEntityType.TOTEMIC_WALL.get();
		AABB area = new AABB(blockPos).inflate(12.0D);
		// A snapshot of the monolith UUIDs already in the box, so that success can be judged by
		// new ones; the WandUtil calls below return nothing that is checked.
		HashSet<UUID> before = new HashSet<>();
		world.getEntitiesOfClass(AbstractMonolith.class, area).forEach(monolith -> before.add(monolith.getUUID()));
		int cooldownPenalty = 0;

		if (GoetyResources.sneaking(caster)) {
			// The chance is 25% with the right staff and 5% otherwise. A mini dome adds 60 rather
			// than 40 to the cooldown.
			boolean miniDome = world.random.nextFloat() <= (spell.rightStaff(staff) ? 0.25F : 0.05F);
			cooldownPenalty = miniDome ? 60 : 40;
			if (miniDome) {
				if (living != null)
					WandUtil.summonQuadOffensiveTrap(caster, living, ModEntityType.TOTEMIC_BOMB.get(), potency);
				else
					WandUtil.summonQuadOffensiveTrap(caster, blockPos, ModEntityType.TOTEMIC_BOMB.get(), potency);
			} else if (living != null) {
				// Each offset from nextInt(-1, 1) is -1 or 0, since the upper bound is exclusive.
				WandUtil.summonMonolith(caster, living, ModEntityType.TOTEMIC_BOMB.get(),
						world.random.nextInt(-1, 1), world.random.nextInt(-1, 1), potency);
			} else {
				WandUtil.summonMonolith(caster, blockPos, ModEntityType.TOTEMIC_BOMB.get(), 0.0D, 0.0D, potency);
			}
		} else if (living == null) {
			WandUtil.summonWallTrap(caster, blockPos, wallType, duration);
		} else {
			// For an entity target when not sneaking, one of three layouts is picked, each with
			// equal chance.
			switch (world.random.nextInt(3)) {
				case 0:
					// The row comes from the target's head facing and maps to the opposite compass
					// row. West, and anything unmatched, uses the east row.
					int[] opening = switch (Direction.fromYRot(living.getYHeadRot())) {
						case SOUTH -> WandUtil.CONFIG_1_NORTH_ROW;
						case NORTH -> WandUtil.CONFIG_1_SOUTH_ROW;
						case EAST -> WandUtil.CONFIG_1_WEST_ROW;
						default -> WandUtil.CONFIG_1_EAST_ROW;
					};
					WandUtil.summonSquareTrap(caster, living, wallType, opening, duration);
					break;
				case 1:
					WandUtil.summonWallTrap(caster, living, wallType, duration);
					break;
				default:
					WandUtil.summonRandomPillarsTrap(caster, living, wallType, duration);
					break;
			}
		}

		boolean summoned = world.getEntitiesOfClass(AbstractMonolith.class, area).stream()
				.anyMatch(monolith -> !before.contains(monolith.getUUID()));
		if (summoned) {
			// The cooldown is (default + penalty) times the discount, truncated and floored at 0.
			// For example, (100 + 40) × 0.9 gives 126.
			int cooldown = Math.max(0, (int) ((spell.defaultSpellCooldown() + cooldownPenalty)
					* ModAttributes.getCooldownDiscount(caster)));
			GoetyFocusCooldowns.atLeast(caster,
					BuiltInRegistries.ITEM.get(CarrierRegistry.id("goety:barricade_focus")), cooldown);
		}
		return summoned;
	}
}
