// Stand-in for Goety's TeleportInShockwaveParticleOption: only what the mod uses.
package com.Polarice3.Goety.client.particles;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;

/** The ring left by a teleport. */
public record TeleportInShockwaveParticleOption() implements ParticleOptions {
    @Override public ParticleType<?> getType() { return ModParticleTypes.TELEPORT_IN_SHOCKWAVE; }
}
