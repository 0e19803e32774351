/*
 * Hooks the start of onHit on thirteen Goety projectile classes. A managed ManagedBolt that is not
 * already handling a hit has its server-side impact routed to
 * GoetyNativeProjectileCasting.nativeImpact. Every other case falls through to Goety's code.
 */
package dev.peltaria.mixin;

import com.Polarice3.Goety.common.entities.projectiles.BerserkFungus;
import com.Polarice3.Goety.common.entities.projectiles.BlastFungus;
import com.Polarice3.Goety.common.entities.projectiles.BlossomBall;
import com.Polarice3.Goety.common.entities.projectiles.DeathArrow;
import com.Polarice3.Goety.common.entities.projectiles.ElectroOrb;
import com.Polarice3.Goety.common.entities.projectiles.HellBlast;
import com.Polarice3.Goety.common.entities.projectiles.IllBomb;
import com.Polarice3.Goety.common.entities.projectiles.Lavaball;
import com.Polarice3.Goety.common.entities.projectiles.MagmaBomb;
import com.Polarice3.Goety.common.entities.projectiles.SmackStone;
import com.Polarice3.Goety.common.entities.projectiles.SnapFungus;
import com.Polarice3.Goety.common.entities.projectiles.SnarelingShot;
import com.Polarice3.Goety.common.entities.projectiles.VoidShockBomb;

import dev.peltaria.casting.GoetyNativeProjectileCasting;
import dev.peltaria.casting.ManagedBolt;

import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.HitResult;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Managed-bolt impact for Goety projectiles that declare their own {@code onHit}. A managed bolt
 * that is not already handling a hit runs
 * {@link GoetyNativeProjectileCasting#nativeImpact} on the server instead of its own
 * {@code onHit}.
 */
@Mixin(value = {Lavaball.class, HellBlast.class, ElectroOrb.class, BlossomBall.class,
        MagmaBomb.class, VoidShockBomb.class, SmackStone.class, SnarelingShot.class,
        SnapFungus.class, BlastFungus.class, BerserkFungus.class, IllBomb.class,
        DeathArrow.class}, remap = false)
public abstract class ManagedAdditionalHitMixin {
    // remap is true here because onHit is a Minecraft method name, while the target classes
    // themselves are matched unmapped.
    @Inject(method = "onHit", remap = true, at = @At("HEAD"), cancellable = true)
    private void peltaRia$impact(HitResult result, CallbackInfo ci) {
        // Classes without ManagedBolt, bolts not marked managed and bolts whose handlingHit latch
        // is set all keep Goety's onHit; the latch lets a hit go through the original path without
        // being redirected again.
        if (!(this instanceof ManagedBolt bolt) || !bolt.peltaRia$managed() || bolt.peltaRia$handlingHit()) return;
        var self = (Projectile) (Object) this;
        // On the client the original onHit still runs.
        if (self.level().isClientSide) return;
        GoetyNativeProjectileCasting.nativeImpact(self, result);
        // Cancelling after nativeImpact skips the rest of the original onHit.
        ci.cancel();
    }
}
