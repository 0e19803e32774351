// Stand-in for Minecraft's MobCategory: only what the mod uses.
package net.minecraft.world.entity;

/** The spawning group of an entity type. */
public enum MobCategory {
    MONSTER, CREATURE, AMBIENT, WATER_CREATURE, MISC
}
