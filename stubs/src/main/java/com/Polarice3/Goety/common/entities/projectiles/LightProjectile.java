// Stand-in for Goety's LightProjectile: only what the mod uses.
package com.Polarice3.Goety.common.entities.projectiles;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;

/** A mote of light (trailing its particle on the client) that flies through entities and leaves its light block on the face of the block it hits. */
public abstract class LightProjectile extends Arrow {
    protected LightProjectile(EntityType<? extends LightProjectile> type, Level level) { super(type, level); }

    protected LightProjectile(EntityType<? extends LightProjectile> type, Level level, LivingEntity owner) {
        this(type, level);
        setPos(owner.getX(), owner.getEyeY() - 0.1D, owner.getZ());
        setOwner(owner);
    }

    protected abstract Block lightBlock();

    public abstract ParticleOptions sourceParticle();

    public ParticleOptions trailParticle() { return sourceParticle(); }

    @Override public void tick() {
        super.tick();
        if (level().isClientSide) level().addParticle(sourceParticle(), getX(), getY(), getZ(), 0.0D, 0.0D, 0.0D);
    }

    @Override protected void onHitEntity(EntityHitResult result) {}

    @Override protected void onHitBlock(BlockHitResult result) {
        BlockPos pos = result.getBlockPos().relative(result.getDirection());
        if (level().getBlockState(pos).isAir()) level().setBlockAndUpdate(pos, lightBlock().defaultBlockState());
        discard();
    }
}
