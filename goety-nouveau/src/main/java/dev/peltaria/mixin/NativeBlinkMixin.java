/*
 * Moves Goety's blink spell onto a cast's spatial host and gates its teleports. SpellResult works
 * on the entity from GoetyNativeGeometry.spatial instead of its caster argument. The focus check
 * on that host reports no focus while it stands in for this spell. For actors GoetyBlinkCasting
 * manages, the static teleport event is checked twice: once with the target block before anything
 * runs, and again with the exact coordinates handed to teleportTo. Moved is reported only after a
 * teleport really happens.
 */
package dev.peltaria.mixin;

import com.Polarice3.Goety.common.magic.spells.void_spells.BlinkSpell;
import com.Polarice3.Goety.utils.WandUtil;

import dev.peltaria.casting.GoetyBlinkCasting;
import dev.peltaria.casting.GoetyNativeGeometry;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = BlinkSpell.class, remap = false)
public abstract class NativeBlinkMixin {

    /**
     * Slot 2 is SpellResult's LivingEntity argument; swapping it at HEAD makes every later use in
     * the method see the returned entity.
     */
    @ModifyVariable(method = "SpellResult", at = @At("HEAD"), argsOnly = true, index = 2)
    private LivingEntity peltaRia$host(LivingEntity source) {
        return GoetyNativeGeometry.spatial(this, source);
    }

    @Redirect(method = "SpellResult",
            at = @At(value = "INVOKE",
                    target = "Lcom/Polarice3/Goety/utils/WandUtil;enchantedFocus(Lnet/minecraft/world/entity/LivingEntity;)Z"))
    private boolean peltaRia$sourceRange(LivingEntity actor) {
        GoetyNativeGeometry.View view = GoetyNativeGeometry.current();
        // This applies only when the current view belongs to this spell instance and the actor is
        // its host; other casts and entities keep the native focus check.
        if (view != null && view.spell() == (Object) this && actor == view.host()) {
            return false;
        }
        return WandUtil.enchantedFocus(actor);
    }

    @Inject(method = "enderTeleportEvent", at = @At("HEAD"), cancellable = true)
    private static void peltaRia$loadedPoint(LivingEntity actor, BlockPos target, CallbackInfo ci) {
        // Cancelling at HEAD skips the whole event for a rejected block, so no teleport and no
        // moved call follow.
        if (GoetyBlinkCasting.managed(actor)
                && !GoetyBlinkCasting.destination(actor, target.getX(), target.getY(), target.getZ())) {
            ci.cancel();
        }
    }

    @Redirect(method = "enderTeleportEvent",
            at = @At(value = "INVOKE",
                    target = "Lnet/minecraft/world/entity/LivingEntity;teleportTo(DDD)V",
                    remap = true))
    private static void peltaRia$actualEventResult(LivingEntity actor, double x, double y, double z) {
        // The coordinates given to teleportTo are checked again because they are what the entity
        // actually moves to; a rejected point returns without teleporting or reporting moved.
        if (GoetyBlinkCasting.managed(actor) && !GoetyBlinkCasting.destination(actor, x, y, z)) {
            return;
        }
        actor.teleportTo(x, y, z);
        GoetyBlinkCasting.moved(actor);
    }
}
