// Stand-in for Goety's ShockwaveParticleOption: only what the mod uses.
package com.Polarice3.Goety.client.particles;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;

/** An expanding ring. */
public record ShockwaveParticleOption(float red, float green, float blue, float radius, int count, boolean fade) implements ParticleOptions {
    public ShockwaveParticleOption(float red, float green, float blue) { this(red, green, blue, 1.0F, 1, false); }

    public ShockwaveParticleOption(float start, float radius, int count) { this(1.0F, 1.0F, 1.0F, radius, count, false); }

    @Override public ParticleType<?> getType() { return ModParticleTypes.SHOCKWAVE; }
}
