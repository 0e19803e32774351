// Stand-in for Ars Nouveau's EntityOrbitProjectile: only what the mod uses.
package com.hollingsworth.arsnouveau.common.entity;

import com.hollingsworth.arsnouveau.api.spell.SpellResolver;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * The orbit form's carrier: circles its owner for its lifetime at {@link #RADIUS} blocks and
 * resolves the rest of the spell on each entity it comes to touch, flying on afterwards.
 */
public class EntityOrbitProjectile extends EntityProjectileSpell {
    public static final EntityType<EntityOrbitProjectile> TYPE = Registry.register(BuiltInRegistries.ENTITY_TYPE,
        ResourceLocation.fromNamespaceAndPath("ars_nouveau", "orbit"), EntityType.Builder
            .<EntityOrbitProjectile>of(EntityOrbitProjectile::new, MobCategory.MISC).sized(0.5F, 0.5F).build("ars_nouveau:orbit"));
    public static final double RADIUS = 3.0D;
    // The entities touched on the last tick: one is hit again only after it has been left.
    private Set<Entity> touching = new HashSet<>();
    private double angle;
    private double speed;

    public EntityOrbitProjectile(EntityType<? extends EntityOrbitProjectile> type, Level level) {
        super(type, level);
    }

    /** Starts on the owner's look at the orbit's radius; speed is the distance flown each tick. */
    public EntityOrbitProjectile(Level level, SpellResolver resolver, Entity owner, double speed) {
        this(TYPE, level);
        spellResolver = resolver;
        this.speed = speed;
        setOwner(owner);
        Vec3 look = owner.getLookAngle();
        angle = Math.atan2(look.z, look.x);
        setPos(orbitPoint(owner));
        setDeltaMovement(new Vec3(-Math.sin(angle), 0.0D, Math.cos(angle)).scale(speed));
    }

    @Override
    public void tick() {
        Entity owner = getOwner();
        if (++age > getExpirationTime() || owner == null || !owner.isAlive()) {
            discard();
            return;
        }
        angle += speed / RADIUS;
        Vec3 next = orbitPoint(owner);
        setDeltaMovement(next.subtract(position()));
        setPos(next);
        Set<Entity> now = new HashSet<>(level().getEntities(this, getBoundingBox(), this::canHitEntity));
        for (Entity entity : now) {
            if (!touching.contains(entity) && !isRemoved()) onHit(new EntityHitResult(entity));
        }
        touching = now;
    }

    @Override
    protected void onHit(HitResult hit) {
        // Unlike the projectile form's carrier, an orbit flies on after resolving.
        if (!level().isClientSide && spellResolver != null) spellResolver.onResolveEffect(level(), hit);
    }

    private Vec3 orbitPoint(Entity owner) {
        return owner.position().add(Math.cos(angle) * RADIUS, 1.0D, Math.sin(angle) * RADIUS);
    }
}
