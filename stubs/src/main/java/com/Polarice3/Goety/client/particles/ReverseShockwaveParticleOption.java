// Stand-in for Goety's ReverseShockwaveParticleOption: only what the mod uses.
package com.Polarice3.Goety.client.particles;

import com.Polarice3.Goety.utils.ColorUtil;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;

/** A ring closing in. */
public record ReverseShockwaveParticleOption(ColorUtil color, float size, float speed, int count) implements ParticleOptions {
    @Override public ParticleType<?> getType() { return ModParticleTypes.REVERSE_SHOCKWAVE; }
}
