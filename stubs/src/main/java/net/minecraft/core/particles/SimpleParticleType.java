// Stand-in for Minecraft's SimpleParticleType: only what the mod uses.
package net.minecraft.core.particles;

/** A particle type without settings, usable directly as its own options. */
public class SimpleParticleType extends ParticleType<SimpleParticleType> implements ParticleOptions {
    @Override public SimpleParticleType getType() { return this; }
}
