// Stand-in for Minecraft's Packet: only what the mod uses.
package net.minecraft.network.protocol;

/** A network message handled by a listener of type T. */
public interface Packet<T> {}
