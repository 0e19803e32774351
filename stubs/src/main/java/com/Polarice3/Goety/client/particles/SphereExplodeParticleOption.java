// Stand-in for Goety's SphereExplodeParticleOption: only what the mod uses.
package com.Polarice3.Goety.client.particles;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;

/** A bursting sphere. */
public record SphereExplodeParticleOption(float red, float green, float blue, float radius, int count) implements ParticleOptions {
    @Override public ParticleType<?> getType() { return ModParticleTypes.SPHERE_EXPLODE; }
}
