// Stand-in for Goety's SoulShockwaveParticleOption: only what the mod uses.
package com.Polarice3.Goety.client.particles;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;

/** A ring of souls. */
public record SoulShockwaveParticleOption() implements ParticleOptions {
    @Override public ParticleType<?> getType() { return ModParticleTypes.SOUL_SHOCKWAVE; }
}
