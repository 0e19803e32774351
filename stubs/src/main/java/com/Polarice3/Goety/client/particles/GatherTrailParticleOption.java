// Stand-in for Goety's GatherTrailParticleOption: only what the mod uses.
package com.Polarice3.Goety.client.particles;

import com.Polarice3.Goety.utils.ColorUtil;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.world.phys.Vec3;

/** A trail flying to a point. */
public record GatherTrailParticleOption(ColorUtil color, Vec3 target) implements ParticleOptions {
    @Override public ParticleType<?> getType() { return ModParticleTypes.GATHER_TRAIL; }
}
