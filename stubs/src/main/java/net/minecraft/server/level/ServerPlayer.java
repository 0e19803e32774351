// Stand-in for Minecraft's ServerPlayer: only what the mod uses.
package net.minecraft.server.level;

import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;

/** A connected player on the server; packets sent to it are recorded by its connection. */
public class ServerPlayer extends Player {
    public ServerGamePacketListenerImpl connection = new ServerGamePacketListenerImpl(this);
    private boolean disconnected;

    public ServerPlayer(ServerLevel level, String name) { super(level, name); }

    public ServerPlayer(ServerLevel level) { super(level); }

    public boolean hasDisconnected() { return disconnected; }

}
