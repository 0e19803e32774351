/*
 * Registered on the NeoForge event bus through its annotation, it passes each start-of-tracking
 * event to NativeVisualTracking when the tracking player is a server player and ignores all other
 * players.
 */
package dev.peltaria.platform;

import dev.peltaria.casting.NativeVisualTracking;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

@EventBusSubscriber(modid = "goety_nouveau")
public final class VisualTrackingEvents {
    private VisualTrackingEvents() {
    }

    @SubscribeEvent
    public static void startTracking(PlayerEvent.StartTracking event) {
        if (event.getEntity() instanceof ServerPlayer observer) {
            NativeVisualTracking.startTracking(observer, event.getTarget());
        }
    }
}
