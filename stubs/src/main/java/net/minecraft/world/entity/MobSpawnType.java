// Stand-in for Minecraft's MobSpawnType: only what the mod uses.
package net.minecraft.world.entity;

/** Why a mob spawned. */
public enum MobSpawnType {
    NATURAL, SPAWNER, MOB_SUMMONED, COMMAND
}
