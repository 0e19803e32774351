// Stand-in for NeoForge's ModConfig: only what the mod uses.
package net.neoforged.fml.config;

import net.neoforged.neoforge.common.ModConfigSpec;

/** One registered config: its kind, its spec and the file it is read from. */
public record ModConfig(Type type, ModConfigSpec spec, String fileName) {
    /** Server configs are read per world. */
    public enum Type { SERVER }
}
