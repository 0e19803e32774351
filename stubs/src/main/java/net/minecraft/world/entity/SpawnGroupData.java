// Stand-in for Minecraft's SpawnGroupData: only what the mod uses.
package net.minecraft.world.entity;

/** Data shared by mobs spawned together. */
public interface SpawnGroupData {}
