// Stand-in for Minecraft's ClientLevel: only what the mod uses.
package net.minecraft.client.multiplayer;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

/** The world as the client sees it. */
public class ClientLevel extends Level {
    public ClientLevel(ResourceKey<Level> dimension, long seed) { super(true, dimension, seed); }

    /** Advances the client's clock; the entities live on the server side here. */
    public void tick() { gameTime++; }
}
