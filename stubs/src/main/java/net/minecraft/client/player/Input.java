// Stand-in for Minecraft's Input: only what the mod uses.
package net.minecraft.client.player;

/** The local player's movement input for this tick. */
public class Input {
    public float leftImpulse;
    public float forwardImpulse;
    public boolean jumping;
}
