// Stand-in for Goety's BouncyBubble: only what the mod uses.
package com.Polarice3.Goety.common.entities.projectiles;

import com.Polarice3.Goety.common.entities.ModEntityType;
import com.Polarice3.Goety.utils.MobUtil;

import net.minecraft.core.Direction;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/** A bubble that bounces off blocks and explodes on an entity or after 5 seconds, hurting the foes near it; it is gone the tick after. */
public class BouncyBubble extends SpellHurtingProjectile {
    private boolean exploding;
    private int size;

    public BouncyBubble(EntityType<? extends BouncyBubble> type, Level level) { super(type, level); }

    public BouncyBubble(double x, double y, double z, double dx, double dy, double dz, Level level) { super(ModEntityType.BOUNCY_BUBBLE.get(), x, y, z, dx, dy, dz, level); }

    public void shoot(Vec3 direction) { shoot(direction.x, direction.y, direction.z, 0.5F, 1.0F); }

    public void setSize(int size) { this.size = size; }

    public void explode() {
        exploding = true;
        for (LivingEntity target : level().getEntitiesOfClass(LivingEntity.class, getBoundingBox().inflate(1 + size))) {
            if (!MobUtil.areAllies(this, target)) target.hurt(damageSources().indirectMagic(this, getOwner()), 4.0F + extraDamage);
        }
    }

    @Override public void tick() {
        if (exploding) {
            discard();
            return;
        }
        super.tick();
        if (!level().isClientSide && !exploding && tickCount > 100) explode();
    }

    @Override protected void travel() {
        setPos(position().add(getDeltaMovement()));
        setDeltaMovement(getDeltaMovement().scale(0.99D));
    }

    @Override protected void onHit(HitResult result) {
        if (result instanceof EntityHitResult) explode();
        else if (result instanceof BlockHitResult block) {
            Direction.Axis axis = block.getDirection().getAxis();
            setDeltaMovement(getDeltaMovement().multiply(axis == Direction.Axis.X ? -1 : 1, axis == Direction.Axis.Y ? -1 : 1, axis == Direction.Axis.Z ? -1 : 1));
        }
    }
}
