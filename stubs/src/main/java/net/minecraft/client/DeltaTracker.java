// Stand-in for Minecraft's DeltaTracker: only what the mod uses.
package net.minecraft.client;

/** Gives the fraction of the current tick that has passed when a frame is drawn. */
public interface DeltaTracker {
    float getGameTimeDeltaPartialTick(boolean runsNormally);
}
