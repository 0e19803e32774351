// Stand-in for Minecraft's ResourceManager: only what the mod uses.
package net.minecraft.server.packs.resources;

/** Access to data pack files (nothing is read here). */
public interface ResourceManager {}
