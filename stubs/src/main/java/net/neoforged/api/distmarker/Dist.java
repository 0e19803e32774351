// Stand-in for NeoForge's Dist: only what the mod uses.
package net.neoforged.api.distmarker;

/** The physical side the game runs on. */
public enum Dist {
    CLIENT,
    DEDICATED_SERVER
}
