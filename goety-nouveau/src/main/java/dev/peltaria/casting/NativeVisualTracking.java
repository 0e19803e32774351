/*
 * Replays visual state when a player starts tracking an entity. A cast clone doppelganger's owner
 * receives the owner packet, and any player tracking an Ars-cast earth fist receives its
 * entity-event bytes. events decides which bytes a fist needs, and startTracking sends them.
 */
package dev.peltaria.casting;

import com.Polarice3.Goety.common.entities.ally.Doppelganger;
import com.Polarice3.Goety.common.entities.projectiles.EarthFist;
import com.Polarice3.Goety.common.network.ModNetwork;
import com.Polarice3.Goety.common.network.server.SSetPlayerOwnerPacket;

import dev.peltaria.mixin.FistVisualAccess;

import java.util.List;

import net.minecraft.network.protocol.game.ClientboundEntityEventPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public final class NativeVisualTracking {
    private NativeVisualTracking() {
    }

    public static List<Byte> events(Entity entity) {
        // Only a fist that is still present, carries the Ars marker and has already sent its spike
        // event replays any events; every other entity gets an empty list.
        if (!(entity instanceof EarthFist fist) || fist.isRemoved() || !fist.isSentSpikeEvent()
                || !fist.getPersistentData().getBoolean("goety_nouveau:ars_fist")) {
            return List.of();
        }
        // A fist whose life has run out also gets event 5.
        return ((FistVisualAccess) fist).peltaRia$remainingLife() <= 0
                ? List.of((byte) 4, (byte) 5)
                : List.of((byte) 4);
    }

    public static void startTracking(ServerPlayer player, Entity entity) {
        // Only the clone's owner receives the owner packet; other trackers still receive any
        // events.
        if (entity instanceof Doppelganger doppelganger
                && doppelganger.getPersistentData().getBoolean(GoetyPersonalEffects.CLONE_MARKER)
                && player.getUUID().equals(doppelganger.getOwnerId())) {
            ModNetwork.sendTo(player, new SSetPlayerOwnerPacket(doppelganger));
        }
        for (byte event : events(entity)) {
            player.connection.send(new ClientboundEntityEventPacket(entity, event));
        }
    }
}
