// Stand-in for Goety's WindBlowParticleOption: only what the mod uses.
package com.Polarice3.Goety.client.particles;

import com.Polarice3.Goety.utils.ColorUtil;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;

/** A gust of wind. */
public record WindBlowParticleOption(ColorUtil color, int size, float rotation) implements ParticleOptions {
    @Override public ParticleType<?> getType() { return ModParticleTypes.WIND_BLOW; }
}
