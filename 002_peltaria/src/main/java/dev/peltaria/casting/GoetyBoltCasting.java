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
    private GoetyBoltCasting() {}

    /** Returns whether the original carrier was handled here. */
    public static boolean replace(BoltFocus focus, EntityProjectileSpell carrier,
                                  CarrierProfile profile) {
        // Reports not handled only off the server. Every later exit reports handled, even when no
        // bolt is made.
        if (!(carrier.level() instanceof ServerLevel world)) return false;
        SpellResolver original = ArsSpellAccess.resolver(carrier);
        CastContext inheritedSemantics = CastContext.of(
                original.spellContext, null, null);
        ResourceAccount inheritedAccount = inheritedSemantics.account();
        LivingEntity caster = inheritedSemantics.caster();
        // A carrier with no caster is reported handled without casting or charging.
        if (caster == null) return true;

        ISpell spell = focus.spell();
        List<AbstractAugment> augments = original.spell.getAugments(0, caster);
        if (!GoetyAugmentValidation.validBolt(focus, augments)) {
            return true; // Unsupported augment combinations become inert without charging.
        }
        // These focuses go to the native projectile path before any stats are read or any charge
        // is quoted.
        if (focus.additional() || focus == BoltFocus.FIREBALL
                || focus == BoltFocus.POISON_DART || focus == BoltFocus.WITHER_SKULL) {
            return GoetyNativeProjectileCasting.replace(focus, carrier, profile);
        }
        SpellStat nativeStats = WandUtil.getStats(caster, spell);
        // Damage is potency plus round(amplify − dampen), plus the potency level with an enchanted
        // focus. For example, potency 2 with one amplify gives 3; potency 0 with two dampen gives
        // −2, which is clamped to 0 when set.
        int damage = nativeStats.getPotency();
        damage += (int) Math.round(AugmentEquivalence.sum(augments, AugmentAmplify.INSTANCE)
                - AugmentEquivalence.sum(augments, AugmentDampen.INSTANCE));
        if (WandUtil.enchantedFocus(caster)) damage += WandUtil.getPotencyLevel(caster);
        Vec3 direction = TriggerGeometry.direction(carrier);
        // An Ars-driven bolt starts exactly at the carrier. Otherwise it is offset half the
        // horizontal direction forward and 0.1 down.
        Vec3 spawn = profile.arsDriven()
                ? carrier.position()
                : carrier.position().add(direction.x / 2.0, -0.1, direction.z / 2.0);
        SpellHurtingProjectile bolt = create(focus, world, caster, spawn, direction);
        bolt.setExtraDamage(Math.max(0, damage));
        // Magic bolts take extra duration; every other bolt takes speed instead.
        if (bolt instanceof MagicBolt buff) {
            int potionDuration = nativeStats.getDuration();
            potionDuration += (int) Math.round(
                    AugmentEquivalence.sum(augments, AugmentExtendTime.INSTANCE)
                            - AugmentEquivalence.sum(augments, AugmentDurationDown.INSTANCE));
            if (WandUtil.enchantedFocus(caster)) {
                potionDuration += NativeEffectHooks.duration(caster);
            }
            buff.setExtraDuration(Math.max(0, potionDuration));
        } else {
            float velocity = nativeStats.getVelocity();
            if (WandUtil.enchantedFocus(caster)) {
                velocity += (float) NativeBoltHooks.velocityLevel(caster);
            }
            // The velocity is truncated to an int, so 2.9 becomes 2.
            bolt.setBoltSpeed((int) velocity);
        }
        bolt.setOwner(inheritedSemantics.damageOwner());
        // Quote Goety's cost for this spell; it is billed through the session.
        ResourceCharge charge = GoetyResources.quote(original.spellContext, spell);

        // The session context bills the quoted charge, and it is bound before the resolver is
        // cloned below.
        CastContext semantics = inheritedSemantics
                .withAccount(charge.account())
                .withIncomingDirection(carrier.getDeltaMovement());
        CastContexts.bind(original.spellContext, semantics);

        SpellResolver context = original.clone();
        float accelerate = original.getCastStats().getAccMultiplier();
        // With acceleration 0 this is 1.0, and with 1.5 it is 2.0. At −2 the floor of 0.1 applies,
        // giving about 0.133.
        float speedMultiplier = Math.max(0.1f, 0.75f + accelerate / 2f) / 0.75f;
        BoltExecution driver = new BoltExecution(
                focus, bolt, carrier, profile.arsDriven(), speedMultiplier);
        // Lifetime is the carrier's remaining expiration plus one tick, clamped to 1..200.
        int capacity = Math.max(1, Math.min(200, carrier.getExpirationTime() + 1));
        ExecutionSession<ResourceCharge> session = new ExecutionSession<>(world, semantics, charge, capacity,
                driver, hit -> {
                    // Each hit resolves on its own clone, bound to the carrier's inherited account
                    // rather than the quoted charge.
                    SpellResolver instance = context.clone();
                    CastContexts.bind(instance.spellContext,
                            CastContexts.current().withAccount(inheritedAccount));
                    instance.onResolveEffect(world, hit);
                }, () -> (focus == BoltFocus.SOUL_BOLT
                        ? GlyphCatalog.SOUL_BOLT : GlyphCatalog.MAGIC_BOLT).isEnabled()
                        && spell.conditionsMet(world, caster), ExecutionScope.DIRECT)
                .billing(
                        action -> GoetyResources.activation(charge).trigger(action),
                        profile.repeated());
        // Tell the caster when the session could not be started.
        boolean started = ExecutionSessions.start(session);
        // A failed start still reports handled, so the caster sees a message instead.
        if (!started && caster instanceof Player player) {
            player.displayClientMessage(Component.translatable("goety_nouveau.cast.unavailable"), true);
        }
        return true;
    }

    /** Picks the Goety bolt type for the caster's staff. */
    private static SpellHurtingProjectile create(BoltFocus focus, ServerLevel world,
                                                 LivingEntity caster, Vec3 p, Vec3 d) {
        // A magic bolt focus ignores the staff entirely.
        if (focus == BoltFocus.MAGIC_BOLT) {
            return new MagicBolt(world, p.x, p.y, p.z, d.x, d.y, d.z);
        }
        ISpell spell = focus.spell();
        ItemStack staff = GoetyResources.staff(caster);
        SpellHurtingProjectile bolt;
        // The first match wins: wild staff, then nether staff with the nether set, then the
        // nameless staff, and otherwise a soul bolt.
        if (spell.typeStaff(staff, SpellType.WILD)) {
            bolt = new PoisonBolt(p.x, p.y, p.z, d.x, d.y, d.z, world);
        } else if (spell.typeStaff(staff, SpellType.NETHER) && CuriosFinder.hasNetherSet(caster)) {
            bolt = new WitherBolt(p.x, p.y, p.z, d.x, d.y, d.z, world);
        } else if (staff.is(ModItems.NAMELESS_STAFF.get())) {
            bolt = new NecroBolt(p.x, p.y, p.z, d.x, d.y, d.z, world);
        } else {
            SoulBolt soul = new SoulBolt(p.x, p.y, p.z, d.x, d.y, d.z, world);
            soul.setNecro(spell.typeStaff(staff, SpellType.NECROMANCY));
            bolt = soul;
        }
        return bolt;
    }

    /**
     * Routes a native bolt impact either to the native projectile casting or to the bolt's
     * execution session.
     */
    public static void nativeImpact(SpellHurtingProjectile bolt,
                                    HitResult hit) {
        // Bolts owned by the native projectile path never reach a session. Bolts whose session was
        // cleared on close are ignored.
        var session = ((ManagedBolt) bolt).peltaRia$session();
        if (GoetyNativeProjectileCasting.manages(bolt)) {
            GoetyNativeProjectileCasting.nativeImpact(bolt, hit);
            return;
        }

        if (session != null) impact(session, bolt, hit, false);
    }

    private static void impact(ExecutionSession<?> session,
                               SpellHurtingProjectile bolt,
                               HitResult hit, boolean entityProjectile) {
        // Misses and entities the bolt cannot hit neither consume an activation nor end the
        // session.
        if (hit.getType() == HitResult.Type.MISS) return;
        if (hit instanceof EntityHitResult entity
                && !((ProjectileHitAccess) bolt).peltaRia$canHit(entity.getEntity())) return;
        if (!session.activate(() -> {
            var managedBolt = (ManagedBolt) bolt;
            // A trajectory-reported hit moves the bolt to the hit point before the hit is applied.
            if (entityProjectile) bolt.setPos(hit.getLocation());
            managedBolt.peltaRia$impacting(entityProjectile);
            boolean trigger;
            try {
                trigger = ImpactTriggers.resolve(hit, ImpactTriggers.Policy.ENTITY_DAMAGE,
                        () -> ((ProjectileHitAccess) bolt).peltaRia$hit(hit));
            } finally {
                managedBolt.peltaRia$impacting(false);
            }
            if (trigger) session.impact(hit);
            return true;
        })) {
            // A refused activation ends the session as denied.
            session.finish(ExecutionSession.EndReason.DENIED);
        } else if (!entityProjectile && bolt.isRemoved()) {
            session.finish(ExecutionSession.EndReason.COMPLETED);
        }
    }

    /** Drives a Goety bolt, following the Ars carrier's trajectory when Ars-driven. */
    private static final class BoltExecution implements ExecutionDriver<ResourceCharge> {
        private final SpellHurtingProjectile bolt;
        private final BoltFocus focus;
        private final ArsTrajectory motion;
        private final EntityProjectileSpell carrier;
        private final float speedMultiplier;

        private BoltExecution(BoltFocus focus,
                              SpellHurtingProjectile bolt, EntityProjectileSpell carrier,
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
            var managedBolt = (ManagedBolt) bolt;
            // The bolt's managed state is set before it is spawned or tracked, so its first tick
            // already sees the session.
            managedBolt.peltaRia$managed(true);
            managedBolt.peltaRia$arsDriven(motion != null);
            managedBolt.peltaRia$session(session);
            managedBolt.peltaRia$trajectory(motion != null ? carrier : null);
            managedBolt.peltaRia$speedMultiplier(speedMultiplier);
            managedBolt.peltaRia$nativeSpeed(bolt.boltSpeed);
            // Only self-moving bolts are scaled here; Ars-driven bolts get the multiplier through
            // the stored managed state.
            if (motion == null) bolt.setDeltaMovement(bolt.getDeltaMovement().scale(speedMultiplier));
            boolean started = motion != null
                    ? motion.start(session.world(),
                    () -> {},
                    hit -> GoetyBoltCasting.impact(session, bolt, hit, true))
                    : session.world().addFreshEntity(bolt);
            // For self-moving bolts the carrier is discarded even if spawning failed.
            if (motion == null) carrier.discard();
            // Sounds play only when the bolt actually started.
            if (started) {
                if (bolt instanceof MagicBolt) {
                    ((Spell) focus.spell()).playSound(session.world(), session.caster(), 1.0f, 1.0f);
                } else if (bolt instanceof NecroBolt) {
                    SoundUtil.playNecroBolt(session.caster());
                } else if (bolt instanceof WitherBolt) {
                    Spell spell = (Spell) focus.spell();
                    spell.playSound(session.world(), session.caster(),
                            SoundEvents.WITHER_SHOOT, 0.5f, 0.25f);
                    spell.playSound(session.world(), session.caster(), ModSounds.HELL_BOLT_SHOOT.get());
                } else {
                    SoundUtil.playSoulBolt(session.caster());
                }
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
            var managedBolt = (ManagedBolt) bolt;
            // Clearing the session means later native impacts on this bolt are ignored.
            managedBolt.peltaRia$session(null);
            managedBolt.peltaRia$trajectory(null);
            if (motion != null) motion.close();
            else {
                // Self-moving bolts and their carriers are discarded on every end reason.
                bolt.discard();
                carrier.discard();
            }
        }
    }

}
