// Stand-in for Minecraft's SoundSource: only what the mod uses.
package net.minecraft.sounds;

/** The volume category of a sound. */
public enum SoundSource {
    MASTER, BLOCKS, HOSTILE, NEUTRAL, PLAYERS, AMBIENT
}
