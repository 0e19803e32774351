// Stand-in for Minecraft's SmallFireball: only what the mod uses.
package net.minecraft.world.entity.projectile;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

/** A blaze fireball: sets targets alight, hurts them and lights fire where it lands. */
public class SmallFireball extends AbstractHurtingProjectile {
    public SmallFireball(EntityType<? extends SmallFireball> type, Level level) { super(type, level); }

    @Override protected void onHitEntity(EntityHitResult result) {
        Entity target = result.getEntity(), owner = getOwner();
        int fire = target.getRemainingFireTicks();
        target.igniteForSeconds(5.0F);
        if (!target.hurt(damageSources().fireball(this, owner), 5.0F)) target.setRemainingFireTicks(fire);
    }

    @Override protected void onHitBlock(BlockHitResult result) {
        BlockPos pos = result.getBlockPos().relative(result.getDirection());
        // Unlike Minecraft, fire is placed without the mob-griefing check, on the client too, and
        // always as plain fire.
        if (level().getBlockState(pos).isAir()) level().setBlockAndUpdate(pos, Blocks.FIRE.defaultBlockState());
    }

    @Override protected void onHit(HitResult result) {
        super.onHit(result);
        if (!level().isClientSide) discard();
    }
}
