/*
 * Hooks the start of onHit on seventeen Goety projectile classes. A managed ManagedBolt that is not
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
import com.Polarice3.Goety.common.entities.projectiles.IceSpear;
import com.Polarice3.Goety.common.entities.projectiles.IceSpike;
import com.Polarice3.Goety.common.entities.projectiles.IllBomb;
import com.Polarice3.Goety.common.entities.projectiles.Lavaball;
import com.Polarice3.Goety.common.entities.projectiles.MagmaBomb;
import com.Polarice3.Goety.common.entities.projectiles.PoisonQuill;
import com.Polarice3.Goety.common.entities.projectiles.SmackStone;
import com.Polarice3.Goety.common.entities.projectiles.SnapFungus;
import com.Polarice3.Goety.common.entities.projectiles.SnarelingShot;
import com.Polarice3.Goety.common.entities.projectiles.SwordProjectile;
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
 * Further Goety projectiles whose hit routing is
 * {@code !managed ? vanilla : !handlingHit ? nativeImpact : vanilla},
 * with the native impact taken on the server only.
 */
@Mixin(value = {
        Lavaball.class,
        HellBlast.class,
        ElectroOrb.class,
        BlossomBall.class,
        MagmaBomb.class,
        VoidShockBomb.class,
        SmackStone.class,
        SnarelingShot.class,
        SnapFungus.class,
        BlastFungus.class,
        BerserkFungus.class,
        IllBomb.class,
        DeathArrow.class,
        PoisonQuill.class,
        IceSpike.class,
        IceSpear.class,
        SwordProjectile.class
}, remap = false)
public abstract class ManagedAdditionalHitMixin {

    /**
     * {@code onHit} is a vanilla method, so this injection is remapped even
     * though the mixin targets are not.
     */
    @Inject(method = "onHit", remap = true, at = @At("HEAD"),
            cancellable = true)
    private void peltaRia$impact(HitResult hit, CallbackInfo ci) {
        // Targets without ManagedBolt state, and unmanaged bolts, keep their own hit. While
        // handlingHit is set, a hit that reaches onHit again is not sent to nativeImpact a second
        // time.
        if (!(this instanceof ManagedBolt state)
                || !state.peltaRia$managed()
                || state.peltaRia$handlingHit()) {
            return;
        }
        Projectile projectile = (Projectile) (Object) this;
        // On the client the hook returns without cancelling, so the entity's own onHit still runs
        // there.
        if (projectile.level().isClientSide()) {
            return;
        }
        GoetyNativeProjectileCasting.nativeImpact(projectile, hit);
        // Cancelled only after nativeImpact, so the entity's own onHit does not also run on the
        // server.
        ci.cancel();
    }
}
