/*
 * Cancels MiscCapHelper.setClientTarget at its head in one case: when the current
 * GoetyNativeGeometry view has an observer and belongs to the same caster by identity.
 */
package dev.peltaria.mixin;

import com.Polarice3.Goety.utils.MiscCapHelper;

import dev.peltaria.casting.GoetyNativeGeometry;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Skips Goety's client target update for the caster while an observed geometry
 * view is active for that caster.
 */
@Mixin(value = MiscCapHelper.class, remap = false)
public abstract class NativeBeamTargetStateMixin {
    @Inject(method = "setClientTarget", at = @At("HEAD"), cancellable = true)
    private static void peltaRia$target(LivingEntity caster, Entity target, CallbackInfo ci) {
        GoetyNativeGeometry.View view = GoetyNativeGeometry.current();
        // A null view, another caster, or a view without an observer lets the native target update
        // run.
        if (view != null && view.context().caster() == caster && view.observer() != null) {
            ci.cancel();
        }
    }
}
