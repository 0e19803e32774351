// Stand-in for Minecraft's ParticleOptions: only what the mod uses.
package net.minecraft.core.particles;

/** What a particle looks like: its type and any extra settings. */
public interface ParticleOptions {
    ParticleType<?> getType();
}
