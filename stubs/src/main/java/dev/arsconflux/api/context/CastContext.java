// Replacement for Ars Conflux's CastContext: only what the mod uses.
package dev.arsconflux.api.context;

import com.hollingsworth.arsnouveau.api.spell.SpellContext;

import dev.arsconflux.api.resource.ResourceAccount;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/** Who casts, at what, on whose behalf, billed to which account: one immutable frame of a cast. */
public final class CastContext {
    private final SpellContext ars;
    private final HitResult target;
    private final LivingEntity caster;
    private final LivingEntity damageOwner;
    private final LivingEntity executor;
    private final ResourceAccount account;
    private final Vec3 incomingDirection;

    private CastContext(SpellContext ars, HitResult target, LivingEntity caster, LivingEntity damageOwner,
                        LivingEntity executor, ResourceAccount account, Vec3 incomingDirection) {
        this.ars = ars;
        this.target = target;
        this.caster = caster;
        this.damageOwner = damageOwner;
        this.executor = executor;
        this.account = account;
        this.incomingDirection = incomingDirection;
    }

    /**
     * The frame bound to the Ars context (see {@link CastContexts#bind}), aimed at the target when
     * one is given; otherwise a fresh frame for the Ars caster with no account. A null damage
     * owner keeps the bound one, or the caster.
     */
    public static CastContext of(SpellContext ars, HitResult target, LivingEntity damageOwner) {
        CastContext bound = ars == null ? null : CastContexts.bound(ars);
        if (bound != null) {
            return new CastContext(ars, target != null ? target : bound.target, bound.caster,
                    damageOwner != null ? damageOwner : bound.damageOwner, bound.executor, bound.account,
                    bound.incomingDirection);
        }
        LivingEntity caster = ars == null ? null : ars.getCaster();
        return new CastContext(ars, target, caster, damageOwner != null ? damageOwner : caster, null, null, null);
    }

    public SpellContext ars() { return ars; }

    public HitResult target() { return target; }

    public LivingEntity caster() { return caster; }

    public LivingEntity damageOwner() { return damageOwner; }

    public ResourceAccount account() { return account; }

    /** Set explicitly, or else from the caster's eyes to the target, or else (no target, or the caster itself) its look. */
    public Vec3 incomingDirection() {
        if (incomingDirection != null) return incomingDirection;
        if (caster == null) return Vec3.ZERO;
        if (target == null || target.getType() == HitResult.Type.MISS
                || target instanceof EntityHitResult hit && hit.getEntity() == caster) return caster.getLookAngle();
        return target.getLocation().subtract(caster.getEyePosition()).normalize();
    }

    /** Where the effect lands: the target point, or else where the executor (or caster) stands. */
    public Vec3 origin() {
        if (target != null) return target.getLocation();
        LivingEntity actor = executor != null ? executor : caster;
        return actor == null ? Vec3.ZERO : actor.position();
    }

    public CastContext withAccount(ResourceAccount account) {
        return new CastContext(ars, target, caster, damageOwner, executor, account, incomingDirection);
    }

    /** The same cast carried out by another entity; caster and damage owner stay. */
    public CastContext withExecutor(LivingEntity executor) {
        return new CastContext(ars, target, caster, damageOwner, executor, account, incomingDirection);
    }

    public CastContext withIncomingDirection(Vec3 direction) {
        return new CastContext(ars, target, caster, damageOwner, executor, account, direction);
    }

    /** This frame without its Ars context, so a binding does not keep that context alive. */
    CastContext detached() {
        return new CastContext(null, target, caster, damageOwner, executor, account, incomingDirection);
    }
}
