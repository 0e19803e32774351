// Stand-in for Minecraft's LocalPlayer: only what the mod uses.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

/** The player this client controls. */
public class LocalPlayer extends Player {
    /** What the player rides, set by the host; null when on foot. */
    public Entity vehicle;

    public LocalPlayer(ClientLevel level) { super(level); }

    public boolean isPassenger() { return vehicle != null; }
}
