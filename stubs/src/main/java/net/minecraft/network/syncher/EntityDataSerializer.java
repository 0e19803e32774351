// Stand-in for Minecraft's EntityDataSerializer: only what the mod uses.
package net.minecraft.network.syncher;

/** Marks the value type of a synched data entry. */
public final class EntityDataSerializer<T> {}
