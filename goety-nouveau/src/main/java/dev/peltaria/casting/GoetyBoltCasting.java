package dev.peltaria.casting;

import com.Polarice3.Goety.api.magic.ISpell;
import com.Polarice3.Goety.api.magic.SpellType;
import com.Polarice3.Goety.common.entities.projectiles.MagicBolt;
import com.Polarice3.Goety.common.entities.projectiles.NecroBolt;
import com.Polarice3.Goety.common.entities.projectiles.PoisonBolt;
import com.Polarice3.Goety.common.entities.projectiles.SoulBolt;
import com.Polarice3.Goety.common.entities.projectiles.SpellHurtingProjectile;
import com.Polarice3.Goety.common.entities.projectiles.WitherBolt;
import com.Polarice3.Goety.common.items.ModItems;
import com.Polarice3.Goety.common.magic.Spell;
import com.Polarice3.Goety.common.magic.SpellStat;
import com.Polarice3.Goety.init.ModSounds;
import com.Polarice3.Goety.utils.CuriosFinder;
import com.Polarice3.Goety.utils.SoundUtil;
import com.Polarice3.Goety.utils.WandUtil;
import com.hollingsworth.arsnouveau.api.spell.AbstractAugment;
import com.hollingsworth.arsnouveau.api.spell.SpellResolver;
import com.hollingsworth.arsnouveau.common.entity.EntityProjectileSpell;
import com.hollingsworth.arsnouveau.common.spell.augment.AugmentAmplify;
import com.hollingsworth.arsnouveau.common.spell.augment.AugmentDampen;
import com.hollingsworth.arsnouveau.common.spell.augment.AugmentDurationDown;
import com.hollingsworth.arsnouveau.common.spell.augment.AugmentExtendTime;

import dev.arsconflux.api.context.CastContext;
import dev.arsconflux.api.context.CastContexts;
import dev.arsconflux.api.context.TriggerGeometry;
import dev.arsconflux.api.execution.ExecutionDriver;
import dev.arsconflux.api.execution.ExecutionScope;
import dev.arsconflux.api.execution.ExecutionSession;
import dev.arsconflux.api.execution.ExecutionSessions;
import dev.arsconflux.api.glyph.ArsSpellAccess;
import dev.arsconflux.api.glyph.AugmentEquivalence;
import dev.arsconflux.api.projectile.ArsTrajectory;
import dev.arsconflux.api.projectile.CarrierProfile;
import dev.arsconflux.api.projectile.ImpactTriggers;
import dev.arsconflux.api.resource.ResourceAccount;
import dev.arsconflux.api.resource.ResourceCharge;
import dev.peltaria.GlyphCatalog;
import dev.peltaria.api.BoltFocus;
import dev.peltaria.glyph.GoetyAugmentValidation;
import dev.peltaria.mixin.ProjectileHitAccess;
import dev.peltaria.platform.NativeBoltHooks;
import dev.peltaria.platform.NativeEffectHooks;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Replaces an Ars Nouveau projectile carrier with a Goety bolt run through an execution session.
 */
public final class GoetyBoltCasting {
	private GoetyBoltCasting() {
	}

	/**
	 * Returns false only off a server level; every other path, including a missing caster or
	 * invalid augments, reports the carrier as handled.
	 */
	public static boolean replace(BoltFocus focus, EntityProjectileSpell carrier, CarrierProfile profile) {
		if (!(carrier.level() instanceof ServerLevel world))
			return false;
		SpellResolver resolver = ArsSpellAccess.resolver(carrier);
		CastContext context = CastContext.of(resolver.spellContext, null, null);
		ResourceAccount inheritedAccount = context.account();
		LivingEntity caster = context.caster();
		// A carrier with no caster is reported handled without casting or charging.
		if (caster == null)
			return true;

		ISpell spell = focus.spell();
		List<AbstractAugment> augments = resolver.spell.getAugments(0, caster);
		if (!GoetyAugmentValidation.validBolt(focus, augments))
			return true;
		// These foci, and any additional focus, are cast by the native projectile path instead.
		// These focuses go to the native projectile path before any stats are read or any charge
		// is quoted.
		if (focus.additional() || focus == BoltFocus.FIREBALL || focus == BoltFocus.POISON_DART
				|| focus == BoltFocus.WITHER_SKULL)
			return GoetyNativeProjectileCasting.replace(focus, carrier, profile);

		SpellStat nativeStats = WandUtil.getStats(caster, spell);
		int potency = nativeStats.getPotency();
		// Each Amplify adds 1 and each Dampen subtracts 1, e.g. base 2 with two Amplify and one
		// Dampen gives 3; the result is clamped at 0 when set.
		// Augments equivalent to Amplify or Dampen count through AugmentEquivalence, and the net
		// sum is rounded.
		// Damage is potency plus round(amplify − dampen), plus the potency level with an enchanted
		// focus. For example, potency 2 with one amplify gives 3; potency 0 with two dampen gives
		// −2, which is clamped to 0 when set.
		potency += (int) Math.round(AugmentEquivalence.sum(augments, AugmentAmplify.INSTANCE)
				- AugmentEquivalence.sum(augments, AugmentDampen.INSTANCE));
		if (WandUtil.enchantedFocus(caster))
			potency += WandUtil.getPotencyLevel(caster);

		Vec3 direction = TriggerGeometry.direction(carrier);
		// Ars-driven bolts start on the carrier; others start half a direction step ahead
		// horizontally and 0.1 lower.
		Vec3 origin = profile.arsDriven()
				? carrier.position()
				: carrier.position().add(direction.x / 2.0D, -0.1D, direction.z / 2.0D);
		SpellHurtingProjectile projectile = create(focus, world, caster, origin, direction);
		projectile.setExtraDamage(Math.max(0, potency));
		// Magic bolts take extra duration; every other bolt takes speed instead.
		if (projectile instanceof MagicBolt magic) {
			int duration = nativeStats.getDuration();
			// Extend Time and Duration Down count the same way, equivalents included.
			duration += (int) Math.round(AugmentEquivalence.sum(augments, AugmentExtendTime.INSTANCE)
					- AugmentEquivalence.sum(augments, AugmentDurationDown.INSTANCE));
			if (WandUtil.enchantedFocus(caster))
				duration += NativeEffectHooks.duration(caster);
			magic.setExtraDuration(Math.max(0, duration));
		} else {
			float velocity = nativeStats.getVelocity();
			if (WandUtil.enchantedFocus(caster))
				velocity += (float) NativeBoltHooks.velocityLevel(caster);
			// Velocity is truncated to an int speed.
			// The velocity is truncated to an int, so 2.9 becomes 2.
			projectile.setBoltSpeed((int) velocity);
		}
		projectile.setOwner(context.damageOwner());

		// Quote Goety's cost for this spell; it is billed through the session.
		ResourceCharge charge = GoetyResources.quote(resolver.spellContext, spell);
		// The context is bound before cloning, so the continuation carries the bolt's charge
		// account.
		context = context.withAccount(charge.account()).withIncomingDirection(carrier.getDeltaMovement());
		CastContexts.bind(resolver.spellContext, context);
		SpellResolver continuation = resolver.clone();
		// Acceleration scales speed relative to 0.75: multiplier 0 gives 1.0, 1 gives about 1.67,
		// and the floor is 0.1 / 0.75, about 0.13.
		float speedMultiplier = Math.max(0.1F, 0.75F + resolver.getCastStats().getAccMultiplier() / 2.0F) / 0.75F;
		var driver = new BoltExecution(focus, projectile, carrier, profile.arsDriven(), speedMultiplier);
		// Lifetime is the carrier's remaining expiration plus one tick, clamped to 1..200.
		var session = new ExecutionSession<>(world, context, charge,
				Math.max(1, Math.min(200, carrier.getExpirationTime() + 1)), driver,
				hit -> {
					SpellResolver child = continuation.clone();
					// Follow-up effects are rebound to the account inherited from the carrier, not
					// the bolt's own charge.
					CastContexts.bind(child.spellContext, CastContexts.current().withAccount(inheritedAccount));
					child.onResolveEffect(world, hit);
				}, () -> (focus == BoltFocus.SOUL_BOLT ? GlyphCatalog.SOUL_BOLT : GlyphCatalog.MAGIC_BOLT)
				.isEnabled() && spell.conditionsMet(world, caster), ExecutionScope.DIRECT)
				.billing(action -> GoetyResources.activation(charge).trigger(action), profile.repeated());
		boolean started = ExecutionSessions.start(session);
		// Tell the caster when the session could not be started.
		if (!started && caster instanceof Player player)
			player.displayClientMessage(Component.translatable("goety_nouveau.cast.unavailable"), true);

		// True even when the session failed to start; the player is only told it was unavailable.
		return true;
	}

	/** Picks the Goety bolt type for the caster's staff. */
	private static SpellHurtingProjectile create(BoltFocus focus, ServerLevel world, LivingEntity caster, Vec3 p,
			Vec3 direction) {
		// A magic bolt focus ignores the staff entirely.
		if (focus == BoltFocus.MAGIC_BOLT)
			return new MagicBolt(world, p.x, p.y, p.z, direction.x, direction.y, direction.z);
		ISpell spell = focus.spell();
		ItemStack staff = GoetyResources.staff(caster);
		SpellHurtingProjectile bolt;
		// Order matters: wild staff gives poison, a nether staff with the nether set gives wither,
		// the nameless staff gives necro, and otherwise a soul bolt flagged necro on a necromancy
		// staff.
		if (spell.typeStaff(staff, SpellType.WILD))
			bolt = new PoisonBolt(p.x, p.y, p.z, direction.x, direction.y, direction.z, world);
		else if (spell.typeStaff(staff, SpellType.NETHER) && CuriosFinder.hasNetherSet(caster))
			bolt = new WitherBolt(p.x, p.y, p.z, direction.x, direction.y, direction.z, world);
		else if (staff.is(ModItems.NAMELESS_STAFF.get()))
			bolt = new NecroBolt(p.x, p.y, p.z, direction.x, direction.y, direction.z, world);
		else {
			var soul = new SoulBolt(p.x, p.y, p.z, direction.x, direction.y, direction.z, world);
			soul.setNecro(spell.typeStaff(staff, SpellType.NECROMANCY));
			bolt = soul;
		}
		return bolt;
	}
	/**
	 * Routes a native bolt impact either to the native projectile casting that manages it or to the
	 * bolt's execution session.
	 */
	public static void nativeImpact(SpellHurtingProjectile bolt, HitResult hit) {
		var session = ((ManagedBolt) bolt).peltaRia$session();
		// Bolts managed by native projectile casting take priority over any session stored on the
		// bolt.
		// Bolts owned by the native projectile path never reach a session. Bolts whose session was
		// cleared on close are ignored.
		if (GoetyNativeProjectileCasting.manages(bolt)) {
			GoetyNativeProjectileCasting.nativeImpact(bolt, hit);
			return;
		}
		if (session != null)
			impact(session, bolt, hit, false);
	}

	private static void impact(ExecutionSession<?> session, SpellHurtingProjectile bolt, HitResult hit,
			boolean deferRemoval) {
		// Misses and entities the bolt cannot hit neither consume an activation nor end the
		// session.
		if (hit.getType() == HitResult.Type.MISS)
			return;

		// Skip entities the bolt cannot hit.
		if (hit instanceof EntityHitResult entityHit && !((ProjectileHitAccess) bolt).peltaRia$canHit(entityHit.getEntity()))
			return;

		if (!session.activate(() -> {
			var state = (ManagedBolt) bolt;
			// Deferred (Ars-driven) impacts move the bolt to the hit point before running the hit.
			if (deferRemoval)
				bolt.setPos(hit.getLocation());
			state.peltaRia$impacting(deferRemoval);
			boolean continued;
			try {
				continued = ImpactTriggers.resolve(hit, ImpactTriggers.Policy.ENTITY_DAMAGE,
						() -> ((ProjectileHitAccess) bolt).peltaRia$hit(hit));
			} finally {
				// Cleared in finally so a throwing hit never leaves the bolt flagged as impacting.
				state.peltaRia$impacting(false);
			}
			if (continued)
				session.impact(hit);
			return true;
		})) {
			// A refused activation ends the session as denied.
			session.finish(ExecutionSession.EndReason.DENIED);
			return;
		}
		// Only native-motion bolts end the session when their own hit removed them; deferred
		// impacts leave ending to the trajectory.
		if (!deferRemoval && bolt.isRemoved())
			session.finish(ExecutionSession.EndReason.COMPLETED);
	}

	/** Drives a Goety bolt, following the Ars carrier's trajectory when Ars-driven. */
	private static final class BoltExecution implements ExecutionDriver<ResourceCharge> {
		private final SpellHurtingProjectile bolt;
		private final BoltFocus focus;
		private final ArsTrajectory motion;
		private final EntityProjectileSpell carrier;
		private final float speedMultiplier;

		private BoltExecution(BoltFocus focus, SpellHurtingProjectile bolt, EntityProjectileSpell carrier,
				boolean arsDriven, float speedMultiplier) {
			this.focus = focus;
			this.bolt = bolt;
			this.carrier = carrier;
			this.speedMultiplier = speedMultiplier;
			// Motion is null for bolts that move themselves; every branch below tests this.
			this.motion = arsDriven ? new ArsTrajectory(bolt, carrier) : null;
		}

		@Override
		public Vec3 incomingDirection() {
			return motion != null ? motion.incomingDirection() : bolt.getDeltaMovement().normalize();
		}

		@Override
		public boolean start(ExecutionSession<ResourceCharge> session) {
			var state = (ManagedBolt) bolt;
			// State is set before the bolt is spawned or started, so hooks already see the session
			// on the first tick.
			state.peltaRia$managed(true);
			state.peltaRia$arsDriven(motion != null);
			state.peltaRia$session(session);
			state.peltaRia$trajectory(motion != null ? carrier : null);
			state.peltaRia$speedMultiplier(speedMultiplier);
			state.peltaRia$nativeSpeed(bolt.boltSpeed);
			// Bolts without an Ars trajectory keep their native motion, scaled by the acceleration multiplier.
			// Only self-moving bolts are scaled here; Ars-driven bolts get the multiplier through
			// the stored managed state.
			if (motion == null)
				bolt.setDeltaMovement(bolt.getDeltaMovement().scale(speedMultiplier));
			boolean started = motion != null
					? motion.start(session.world(), () -> {
					}, result -> GoetyBoltCasting.impact(session, bolt, result, true))
					: session.world().addFreshEntity(bolt);
			// With native motion the carrier is discarded right away; Ars-driven bolts keep it as
			// their trajectory.
			// For self-moving bolts the carrier is discarded even if spawning failed.
			if (motion == null)
				carrier.discard();
			// Sounds play only when the bolt actually started.
			if (started) {
				if (bolt instanceof MagicBolt)
					((Spell) focus.spell()).playSound(session.world(), session.caster(), 1.0F, 1.0F);
				else if (bolt instanceof NecroBolt)
					SoundUtil.playNecroBolt(session.caster());
				else if (bolt instanceof WitherBolt) {
					Spell spell = (Spell) focus.spell();
					spell.playSound(session.world(), session.caster(), SoundEvents.WITHER_SHOOT, 0.5F, 0.25F);
					spell.playSound(session.world(), session.caster(), ModSounds.HELL_BOLT_SHOOT.get());
				} else
					SoundUtil.playSoulBolt(session.caster());
			}
			return started;
		}

		@Override
		public boolean tick(ExecutionSession<ResourceCharge> session) {
			return motion != null
					? motion.tick(session.world())
					: bolt.isRemoved() || !session.world().hasChunkAt(bolt.blockPosition());
		}

		@Override
		public void close(ExecutionSession<ResourceCharge> session, ExecutionSession.EndReason reason) {
			var state = (ManagedBolt) bolt;
			// Clearing the session first means later native impacts on this bolt find no session
			// and are ignored.
			state.peltaRia$session(null);
			state.peltaRia$trajectory(null);
			if (motion != null)
				motion.close();
			else {
				// Self-moving bolts and their carriers are discarded on every end reason.
				bolt.discard();
				carrier.discard();
			}
		}
	}

}
