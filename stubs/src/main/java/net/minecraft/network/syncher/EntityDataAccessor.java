// Stand-in for Minecraft's EntityDataAccessor: only what the mod uses.
package net.minecraft.network.syncher;

/** The id of one synched data entry. */
public record EntityDataAccessor<T>(int id, EntityDataSerializer<T> serializer) {}
