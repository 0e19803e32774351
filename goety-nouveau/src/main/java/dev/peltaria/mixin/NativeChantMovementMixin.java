/*
 * Applies CastingMovement to the local player's movement input after Goety's own input handler has
 * run, so its changes see, and can override, whatever Goety set on the input. Events for any other
 * entity type are ignored.
 */
package dev.peltaria.mixin;

import com.Polarice3.Goety.client.events.ClientEvents;

import dev.peltaria.client.CastingMovement;

import net.minecraft.client.player.LocalPlayer;
import net.neoforged.neoforge.client.event.MovementInputUpdateEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = ClientEvents.class, remap = false)
public abstract class NativeChantMovementMixin {

    @Inject(method = "updateInputEvent", at = @At("RETURN"))
    private static void peltaRia$movement(MovementInputUpdateEvent event, CallbackInfo ci) {
        if (event.getEntity() instanceof LocalPlayer player) {
            CastingMovement.apply(player, event.getInput(), event);
        }
    }
}
