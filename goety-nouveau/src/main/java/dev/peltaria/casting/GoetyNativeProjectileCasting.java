package dev.peltaria.casting;

import com.Polarice3.Goety.api.magic.ISpell;
import com.Polarice3.Goety.common.entities.projectiles.DeathArrow;
import com.Polarice3.Goety.common.entities.projectiles.HellBolt;
import com.Polarice3.Goety.common.entities.projectiles.IllBomb;
import com.Polarice3.Goety.common.entities.projectiles.ModFireball;
import com.Polarice3.Goety.common.entities.projectiles.ModWitherSkull;
import com.Polarice3.Goety.common.entities.projectiles.PoisonQuill;
import com.Polarice3.Goety.common.entities.projectiles.SlashProjectile;
import com.Polarice3.Goety.common.entities.projectiles.SpellHurtingProjectile;
import com.Polarice3.Goety.common.entities.projectiles.VoidShockBomb;
import com.Polarice3.Goety.common.magic.Spell;
import com.Polarice3.Goety.common.magic.SpellStat;
import com.Polarice3.Goety.utils.CuriosFinder;
import com.Polarice3.Goety.utils.WandUtil;
import com.hollingsworth.arsnouveau.api.spell.AbstractAugment;
import com.hollingsworth.arsnouveau.api.spell.SpellResolver;
import com.hollingsworth.arsnouveau.common.entity.EntityProjectileSpell;

import dev.arsconflux.api.context.CastContext;
import dev.arsconflux.api.context.CastContexts;
import dev.arsconflux.api.context.TriggerGeometry;
import dev.arsconflux.api.execution.ExecutionDriver;
import dev.arsconflux.api.execution.ExecutionScope;
import dev.arsconflux.api.execution.ExecutionSession;
import dev.arsconflux.api.execution.ExecutionSessions;
import dev.arsconflux.api.glyph.ArsSpellAccess;
import dev.arsconflux.api.projectile.ArsTrajectory;
import dev.arsconflux.api.projectile.CarrierProfile;
import dev.arsconflux.api.projectile.ImpactTriggers;
import dev.arsconflux.api.resource.ResourceAccount;
import dev.arsconflux.api.resource.ResourceCharge;
import dev.peltaria.GlyphCatalog;
import dev.peltaria.api.BoltFocus;
import dev.peltaria.api.ProjectileLaunch;
import dev.peltaria.glyph.AugmentBurning;
import dev.peltaria.mixin.NativeVoidBombAccess;
import dev.peltaria.mixin.ProjectileHitAccess;
import dev.peltaria.platform.NativeProjectileHooks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractHurtingProjectile;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * The bolt path for every bolt but Soul Bolt and Magic Bolt: Goety's own projectiles replace the
 * Ars carrier, and each of their hits resolves the rest of the Ars spell through one session.
 */
public final class GoetyNativeProjectileCasting {
    // Projectiles this path launched, with the focus and session their hits report to. Weak keys,
    // so a projectile that left the world is forgotten with it.
    private static final Map<Projectile, Launch> LAUNCHED = Collections.synchronizedMap(new WeakHashMap<>());

    private record Launch(BoltFocus focus, ExecutionSession<?> session) {
    }

    private GoetyNativeProjectileCasting() {
    }

    /**
     * Same contract as {@link GoetyBoltCasting#replace}: false only off a server level, true for
     * every other outcome, with the player told when the cast could not start.
     */
    public static boolean replace(BoltFocus focus, EntityProjectileSpell carrier, CarrierProfile profile) {
        if (!(carrier.level() instanceof ServerLevel world)) return false;
        SpellResolver resolver = ArsSpellAccess.resolver(carrier);
        CastContext context = CastContext.of(resolver.spellContext, null, null);
        ResourceAccount inheritedAccount = context.account();
        LivingEntity caster = context.caster();
        if (caster == null) return true;

        ISpell spell = focus.spell();
        List<AbstractAugment> augments = resolver.spell.getAugments(0, caster);
        // Burning and the Goety augments are priced per copy on top of the spell's soul cost.
        ResourceCharge charge = GoetyResources.quote(resolver.spellContext, spell, augments);
        context = context.withAccount(charge.account()).withIncomingDirection(carrier.getDeltaMovement());
        CastContexts.bind(resolver.spellContext, context);
        SpellResolver continuation = resolver.clone();
        Vec3 direction = TriggerGeometry.direction(carrier);
        // The same acceleration scale as the core bolts: multiplier 0 gives 1.0, floored at 0.1 / 0.75.
        float speed = Math.max(0.1F, 0.75F + resolver.getCastStats().getAccMultiplier() / 2.0F) / 0.75F;
        List<Projectile> projectiles = factoryBuilt(focus)
            ? GoetyProjectileFactory.create(focus, world, context, carrier.position(), direction,
                resolver.getCastStats(), speed)
            : create(focus, world, caster, carrier.position(), direction, speed, resolver);
        // The factory has no projectile for a sword cast without a sword in hand.
        if (projectiles.isEmpty() || focus == BoltFocus.SWORD && !GoetyProjectileFactory.wearSword(caster)) {
            unavailable(caster);
            return true;
        }
        for (Projectile projectile : projectiles) {
            projectile.setOwner(context.damageOwner());
            if (projectile instanceof IllBomb || projectile instanceof DeathArrow) {
                // The boss-derived bolts carry their provenance, and the bomb its potency as the
                // bonus its explosion and children add to their damage.
                GoetyAreaProvenance.mark(projectile, context);
                if (projectile instanceof IllBomb) projectile.getPersistentData().putFloat(
                    GoetyBossDamageScope.BONUS, Math.max(0, potency(caster, spell, resolver)));
            }
        }
        var driver = new NativeExecution(focus, projectiles, carrier, profile.arsDriven(), speed);
        var session = new ExecutionSession<>(world, context, charge,
            Math.max(1, Math.min(200, carrier.getExpirationTime() + 1)), driver,
            hit -> {
                SpellResolver child = continuation.clone();
                // Follow-up effects pay from the account inherited from the carrier.
                CastContexts.bind(child.spellContext, CastContexts.current().withAccount(inheritedAccount));
                child.onResolveEffect(world, hit);
            }, () -> GlyphCatalog.projectile(focus).isEnabled() && spell.conditionsMet(world, caster),
            ExecutionScope.DIRECT)
            .billing(action -> GoetyResources.activation(charge).trigger(action), profile.repeated());
        if (!ExecutionSessions.start(session)) unavailable(caster);
        return true;
    }

    /** Whether this path launched the projectile, so its hits belong here. */
    public static boolean manages(Projectile projectile) {
        return LAUNCHED.containsKey(projectile);
    }

    /**
     * A hit of a launched projectile, on the server: the session pays for it, the native hit runs
     * once with the handling flag set so the hit hooks let it through, and a hit that fired its
     * trigger resolves the rest of the spell there.
     */
    public static void nativeImpact(Projectile projectile, HitResult hit) {
        Launch launch = LAUNCHED.get(projectile);
        if (launch == null || projectile.level().isClientSide || hit.getType() == HitResult.Type.MISS) return;
        // The carrier decides what an Ars-driven bolt hits, so a piercing bolt forgets what it
        // pierced and can be hit into the same entity on the carrier's next pass.
        if (projectile instanceof NativePiercingHistory pierced && ((ManagedBolt) projectile).peltaRia$arsDriven())
            pierced.peltaRia$resetPiercing();
        if (hit instanceof EntityHitResult entityHit
            && !((ProjectileHitAccess) projectile).peltaRia$canHit(entityHit.getEntity())) return;
        ExecutionSession<?> session = launch.session();
        if (!session.activate(() -> {
            var state = (ManagedBolt) projectile;
            state.peltaRia$handlingHit(true);
            boolean continued;
            try {
                continued = ImpactTriggers.resolve(hit, launch.focus().impactPolicy(), () -> nativeHit(projectile, hit));
            } finally {
                // Cleared in finally so a throwing hit never leaves the native hooks bypassed.
                state.peltaRia$handlingHit(false);
            }
            if (continued) session.impact(hit);
            return true;
        })) {
            session.finish(ExecutionSession.EndReason.DENIED);
        }
    }

    private static void nativeHit(Projectile projectile, HitResult hit) {
        // A slash hurts what it overlaps rather than hitting it.
        if (projectile instanceof SlashProjectile slash && hit instanceof EntityHitResult entityHit) {
            slash.damageEntity(entityHit.getEntity());
        } else {
            ((ProjectileHitAccess) projectile).peltaRia$hit(hit);
        }
        // A void bomb bursts where it hits instead of growing for a second first, so its damage
        // belongs to the hit.
        if (projectile instanceof VoidShockBomb bomb && !bomb.isRemoved()) {
            ((NativeVoidBombAccess) bomb).peltaRia$growTick(20);
            bomb.tick();
        }
    }

    /** The bolts the factory does not build: fireballs, wither skulls, poison darts and the boss bolts. */
    private static List<Projectile> create(BoltFocus focus, ServerLevel world, LivingEntity caster, Vec3 origin,
                                           Vec3 direction, float speed, SpellResolver resolver) {
        List<Projectile> result = new ArrayList<>();
        SpellStat stats = WandUtil.getStats(caster, focus.spell());
        float velocity = Math.max(0.1F, stats.getVelocity()) * speed;
        if (focus == BoltFocus.FIREBALL || focus == BoltFocus.WITHER_SKULL) {
            // Potency adds damage and each burning level a second of fire, the spell's own
            // burning plus one per Burning augment.
            int potency = Math.max(0, potency(caster, focus.spell(), resolver));
            int burning = stats.getBurning() + resolver.getCastStats().getBuffCount(AugmentBurning.INSTANCE);
            // The right staff fires a salvo of three.
            boolean salvo = ((Spell) focus.spell()).rightStaff(GoetyResources.staff(caster));
            for (ProjectileLaunch launch : NativeProjectileHooks.fireball(caster, origin, direction, salvo)) {
                Vec3 at = launch.origin();
                Vec3 to = launch.direction();
                // As the factory's lava balls become hell blasts, fireballs become hell bolts for a
                // caster wearing the unholy set.
                AbstractHurtingProjectile ball = focus == BoltFocus.WITHER_SKULL
                    ? new ModWitherSkull(world, at.x, at.y, at.z, to.x, to.y, to.z)
                    : CuriosFinder.hasUnholySet(caster) ? new HellBolt(world, at.x, at.y, at.z, to.x, to.y, to.z)
                    : new ModFireball(world, at.x, at.y, at.z, to.x, to.y, to.z);
                if (ball instanceof ModFireball fireball) {
                    fireball.setExtraDamage(potency);
                    fireball.setFiery(burning);
                } else if (ball instanceof ModWitherSkull skull) {
                    skull.setExtraDamage(potency);
                    skull.setFiery(burning);
                }
                NativeProjectileHooks.speed(ball, speed);
                result.add(ball);
            }
            return result;
        }
        Projectile projectile = switch (focus) {
            case POISON_DART -> new PoisonQuill(caster, world);
            case ILL_BOMB -> new IllBomb(caster, world);
            case DEATH_ARROW -> new DeathArrow(caster, world);
            default -> throw new IllegalArgumentException("Not a native projectile: " + focus);
        };
        projectile.shoot(direction.x, direction.y, direction.z, velocity, 0);
        result.add(projectile);
        return result;
    }

    /** The additional bolts the factory builds; the boss-derived Ill Bomb and Death Arrow are built here. */
    private static boolean factoryBuilt(BoltFocus focus) {
        return focus.additional() && focus != BoltFocus.ILL_BOMB && focus != BoltFocus.DEATH_ARROW;
    }

    /** Potency as the other bolts count it: the native stat plus the amp multiplier and gear. */
    private static int potency(LivingEntity caster, ISpell spell, SpellResolver resolver) {
        int potency = WandUtil.getStats(caster, spell).getPotency() + (int) resolver.getCastStats().getAmpMultiplier();
        return WandUtil.enchantedFocus(caster) ? potency + WandUtil.getPotencyLevel(caster) : potency;
    }

    private static void unavailable(LivingEntity caster) {
        if (caster instanceof Player player)
            player.displayClientMessage(Component.translatable("goety_nouveau.cast.unavailable"), true);
    }

    /** Drives the launched projectiles: spawns them, or has the first ride the Ars trajectory. */
    private static final class NativeExecution implements ExecutionDriver<ResourceCharge> {
        private final BoltFocus focus;
        private final List<Projectile> projectiles;
        private final EntityProjectileSpell carrier;
        private final ArsTrajectory motion;
        private final float speed;

        private NativeExecution(BoltFocus focus, List<Projectile> projectiles, EntityProjectileSpell carrier,
                                boolean arsDriven, float speed) {
            this.focus = focus;
            this.projectiles = projectiles;
            this.carrier = carrier;
            this.speed = speed;
            // Only one projectile can follow the carrier's path; a salvo's others fly natively.
            this.motion = arsDriven ? new ArsTrajectory(projectiles.get(0), carrier) : null;
        }

        @Override
        public Vec3 incomingDirection() {
            return motion != null ? motion.incomingDirection() : projectiles.get(0).getDeltaMovement().normalize();
        }

        @Override
        public boolean start(ExecutionSession<ResourceCharge> session) {
            boolean started = false;
            for (Projectile projectile : projectiles) {
                boolean driven = motion != null && projectile == projectiles.get(0);
                // State is set before spawning, so the hooks see the session on the first tick.
                // A projectile without bolt state keeps its own hit.
                if (projectile instanceof ManagedBolt state) {
                    state.peltaRia$managed(true);
                    state.peltaRia$arsDriven(driven);
                    state.peltaRia$session(session);
                    state.peltaRia$trajectory(driven ? carrier : null);
                    state.peltaRia$speedMultiplier(speed);
                    state.peltaRia$nativeSpeed(projectile instanceof SpellHurtingProjectile bolt ? bolt.boltSpeed : 0F);
                }
                LAUNCHED.put(projectile, new Launch(focus, session));
                started |= driven
                    ? motion.start(session.world(), () -> {
                    }, hit -> nativeImpact(projectile, hit))
                    : session.world().addFreshEntity(projectile);
            }
            if (motion == null) carrier.discard();
            if (started && factoryBuilt(focus)) GoetyProjectileFactory.sound(focus, session.world(), session.caster());
            return started;
        }

        @Override
        public boolean tick(ExecutionSession<ResourceCharge> session) {
            // The session ends once every projectile is gone, or the ridden trajectory ended.
            if (motion != null && motion.tick(session.world())) return true;
            return projectiles.stream().allMatch(p -> p.isRemoved() || !session.world().hasChunkAt(p.blockPosition()));
        }

        @Override
        public void close(ExecutionSession<ResourceCharge> session, ExecutionSession.EndReason reason) {
            for (Projectile projectile : projectiles) {
                if (projectile instanceof ManagedBolt state) {
                    state.peltaRia$session(null);
                    state.peltaRia$trajectory(null);
                }
                LAUNCHED.remove(projectile);
                projectile.discard();
            }
            if (motion != null) motion.close();
            else carrier.discard();
        }
    }
}
