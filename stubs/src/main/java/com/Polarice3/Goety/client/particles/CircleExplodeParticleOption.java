// Stand-in for Goety's CircleExplodeParticleOption: only what the mod uses.
package com.Polarice3.Goety.client.particles;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;

/** A bursting flat circle. */
public record CircleExplodeParticleOption(float red, float green, float blue, float radius, int count) implements ParticleOptions {
    @Override public ParticleType<?> getType() { return ModParticleTypes.CIRCLE_EXPLODE; }
}
