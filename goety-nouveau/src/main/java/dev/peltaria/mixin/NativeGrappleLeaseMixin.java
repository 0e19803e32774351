package dev.peltaria.mixin;

import com.Polarice3.Goety.common.entities.projectiles.VineHook;
import com.Polarice3.Goety.utils.SEHelper;

import dev.peltaria.api.GoetyGrappleAccess;
import dev.peltaria.casting.GoetyGrappleCasting;

import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Managed vine hooks retract (and are discarded) once their cast is no longer valid.
 */
@Mixin(value = VineHook.class, remap = false)
public abstract class NativeGrappleLeaseMixin {

    @Inject(method = "shouldRetract", at = @At("HEAD"), cancellable = true)
    private void peltaRia$active(Player player, CallbackInfoReturnable<Boolean> cir) {
        VineHook hook = (VineHook) (Object) this;
        // Unmanaged hooks keep the native retract rule.
        if (!((GoetyGrappleAccess) hook).peltaRia$managed()) {
            return;
        }
        // For managed hooks, cast validity alone decides retraction, and the native checks are
        // skipped.
        boolean retract = !GoetyGrappleCasting.valid(hook);
        if (retract) {
            // A retracting managed hook is discarded right away as well as reported.
            hook.discard();
        }
        cir.setReturnValue(retract);
    }

    /**
     * A managed hook that is no longer the player's grappling projectile leaves the slot alone
     * instead of clearing it.
     */
    @Inject(method = "updateOwnerInfo", at = @At("HEAD"), cancellable = true)
    private void peltaRia$ownSlot(VineHook replacement, CallbackInfo ci) {
        VineHook hook = (VineHook) (Object) this;
        Player player = hook.getPlayerOwner();
        // Skipped only for a null replacement on a managed hook whose owner's grappling slot holds
        // some other projectile. This keeps that other projectile in the slot.
        if (replacement == null && ((GoetyGrappleAccess) hook).peltaRia$managed()
                && player != null && SEHelper.getGrappling(player) != hook) {
            ci.cancel();
        }
    }

}
