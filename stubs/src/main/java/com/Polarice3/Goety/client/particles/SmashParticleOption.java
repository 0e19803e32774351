// Stand-in for Goety's SmashParticleOption: only what the mod uses.
package com.Polarice3.Goety.client.particles;

import com.Polarice3.Goety.utils.ColorUtil;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;

/** A ground smash. */
public record SmashParticleOption(ColorUtil color, float size, int lifespan) implements ParticleOptions {
    @Override public ParticleType<?> getType() { return ModParticleTypes.SMASH; }
}
