// Stand-in for Minecraft's RegistryFriendlyByteBuf: only what the mod uses.
package net.minecraft.network;

/** A buffer for play-phase payloads. */
public class RegistryFriendlyByteBuf extends FriendlyByteBuf {}
