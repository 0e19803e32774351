// Stand-in for Goety's SlashProjectile: only what the mod uses.
package com.Polarice3.Goety.common.entities.projectiles;

import it.unimi.dsi.fastutil.ints.IntOpenHashSet;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/** A flying slash, growing to its max radius, that hurts each entity within its radius once, ends on a block and lives its max life span. */
public abstract class SlashProjectile extends Projectile {
    public AABB oldBB;
    private final IntOpenHashSet hit = new IntOpenHashSet();
    private float damage = 4.0F;
    private float radius = 0.3F;
    private float maxRadius = 1.5F;
    private int maxLifeSpan = 20;

    protected SlashProjectile(EntityType<? extends SlashProjectile> type, Level level) { super(type, level); }

    protected SlashProjectile(EntityType<? extends SlashProjectile> type, Level level, Entity owner) {
        this(type, level);
        setOwner(owner);
        setPos(owner.getX(), owner.getEyeY() - 0.1D, owner.getZ());
    }

    public void slash(Vec3 direction, float speed) { setDeltaMovement(direction.normalize().scale(speed)); }

    public void setDamage(float damage) { this.damage = damage; }

    public float getRadius() { return radius; }

    public void setRadius(float radius) { this.radius = radius; }

    public float getMaxRadius() { return maxRadius; }

    public void setMaxRadius(float maxRadius) { this.maxRadius = maxRadius; }

    public int getMaxLifeSpan() { return maxLifeSpan; }

    public void setMaxLifeSpan(int maxLifeSpan) { this.maxLifeSpan = maxLifeSpan; }

    public void spawnParticles() { level().addParticle(ParticleTypes.POOF, getX(), getY(), getZ(), 0.0D, 0.0D, 0.0D); }

    public void damageEntity(Entity target) { target.hurt(damageSources().indirectMagic(this, getOwner()), damage); }

    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) { super.defineSynchedData(builder); }

    @Override public void tick() {
        super.tick();
        if (tickCount > getMaxLifeSpan()) {
            discard();
            return;
        }
        oldBB = getBoundingBox();
        setRadius(Math.min(getMaxRadius(), getRadius() + 0.12F));
        spawnParticles();
        Vec3 to = position().add(getDeltaMovement());
        HitResult block = level().clip(new ClipContext(position(), to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
        if (block.getType() == HitResult.Type.BLOCK) {
            onHitBlock((BlockHitResult) block);
            if (isRemoved()) return;
        }
        for (Entity target : level().getEntities(this, getBoundingBox().inflate(getRadius()), this::canHitEntity)) {
            if (hit.add(target.getId())) damageEntity(target);
        }
        setPos(to);
    }

    @Override protected void onHitBlock(BlockHitResult result) { discard(); }
}
