// Stand-in for Minecraft's ClientboundEntityEventPacket: only what the mod uses.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;

/** Tells clients that an entity played a numbered event. */
public record ClientboundEntityEventPacket(int entityId, byte eventId) implements Packet<Object> {
    public ClientboundEntityEventPacket(Entity entity, byte eventId) { this(entity.getId(), eventId); }
}
