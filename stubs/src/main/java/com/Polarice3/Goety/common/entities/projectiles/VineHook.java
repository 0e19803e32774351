// Stand-in for Goety's VineHook: only what the mod uses.
package com.Polarice3.Goety.common.entities.projectiles;

import com.Polarice3.Goety.common.entities.ModEntityType;
import com.Polarice3.Goety.utils.SEHelper;

import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ThrowableProjectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/** A grappling vine that hooks onto a block and pulls its player there; it retracts once the player dies or is 64 blocks away. */
public class VineHook extends ThrowableProjectile {
    private boolean hooked;

    public VineHook(EntityType<? extends VineHook> type, Level level) { super(type, level); }

    public VineHook(Player player, Level level) { super(ModEntityType.VINE_HOOK.get(), player, level); }

    @Override protected double getDefaultGravity() { return 0.0D; }

    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) { super.defineSynchedData(builder); }

    public Player getPlayerOwner() { return getOwner() instanceof Player player ? player : null; }

    public boolean shouldRetract(Player player) { return !player.isAlive() || distanceToSqr(player) > 4096.0D; }

    /** Puts the hook in its player's grapple slot, or empties the slot for null. */
    public void updateOwnerInfo(VineHook hook) {
        Player player = getPlayerOwner();
        if (player != null) SEHelper.setGrappling(player, hook);
    }

    @Override public void tick() {
        Player player = getPlayerOwner();
        if (!level().isClientSide && (player == null || shouldRetract(player))) {
            updateOwnerInfo(null);
            discard();
            return;
        }
        super.tick();
        if (hooked && player != null) player.setDeltaMovement(position().subtract(player.position()).normalize().scale(0.5D));
    }

    @Override protected void onHitBlock(BlockHitResult result) {
        setPos(result.getLocation());
        setDeltaMovement(Vec3.ZERO);
        hooked = true;
    }
}
