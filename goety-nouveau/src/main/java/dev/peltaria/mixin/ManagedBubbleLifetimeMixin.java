package dev.peltaria.mixin;

import com.Polarice3.Goety.common.entities.projectiles.BouncyBubble;

import dev.peltaria.casting.ManagedBolt;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Suppresses the bubble's own {@code explode()} while it is managed and
 * ARS-driven, unless a hit is being handled.
 */
@Mixin(value = BouncyBubble.class, remap = false)
public abstract class ManagedBubbleLifetimeMixin {

    @Inject(method = "explode", at = @At("HEAD"), cancellable = true)
    private void peltaRia$unpaidExpiry(CallbackInfo ci) {
        if (!(this instanceof ManagedBolt state)) {
            return;
        }
        // All three conditions are required. An unmanaged or non-ARS bubble explodes as usual, and
        // while handlingHit is set the explosion goes through.
        if (state.peltaRia$managed() && state.peltaRia$arsDriven()
                && !state.peltaRia$handlingHit()) {
            ci.cancel();
        }
    }
}
