// Stand-in for Goety's AbsorbTrailParticleOption: only what the mod uses.
package com.Polarice3.Goety.client.particles;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.world.phys.Vec3;

/** A trail drawn into a point. */
public record AbsorbTrailParticleOption(Vec3 target, int color, int lifespan) implements ParticleOptions {
    @Override public ParticleType<?> getType() { return ModParticleTypes.ABSORB_TRAIL; }
}
