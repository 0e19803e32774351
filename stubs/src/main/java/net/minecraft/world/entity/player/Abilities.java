// Stand-in for Minecraft's Abilities: only what the mod uses.
package net.minecraft.world.entity.player;

/** A player's game-mode powers. */
public class Abilities {
    public boolean invulnerable;
    public boolean flying;
    public boolean instabuild;
}
