/*
 * Gates Goety's MobUtil.teleport for actors that GoetyBlinkCasting manages. A rejected destination
 * makes the call return false before the native code runs, and a true result is reported through
 * moved.
 */
package dev.peltaria.mixin;

import com.Polarice3.Goety.utils.MobUtil;

import dev.peltaria.casting.GoetyBlinkCasting;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = MobUtil.class, remap = false)
public abstract class NativeBlinkTeleportMixin {

    @Inject(method = "teleport(Lnet/minecraft/world/entity/LivingEntity;DDD)Z", at = @At("HEAD"), cancellable = true)
    private static void peltaRia$loadedCandidate(LivingEntity actor, double x, double y, double z,
                                                     CallbackInfoReturnable<Boolean> cir) {
        if (GoetyBlinkCasting.managed(actor) && !GoetyBlinkCasting.destination(actor, x, y, z)) {
            // Setting the return value at HEAD cancels the method, so the RETURN hook below is not
            // reached for this call.
            cir.setReturnValue(false);
        }
    }

    @Inject(method = "teleport(Lnet/minecraft/world/entity/LivingEntity;DDD)Z", at = @At("RETURN"))
    private static void peltaRia$nativeResult(LivingEntity actor, double x, double y, double z,
                                                  CallbackInfoReturnable<Boolean> cir) {
        // A false result means no teleport happened, so moved is called only on success.
        if (cir.getReturnValueZ()) {
            GoetyBlinkCasting.moved(actor);
        }
    }
}
