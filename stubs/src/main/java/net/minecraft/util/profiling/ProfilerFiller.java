// Stand-in for Minecraft's ProfilerFiller: only what the mod uses.
package net.minecraft.util.profiling;

/** A performance profiler (nothing is measured here). */
public interface ProfilerFiller {}
