// Stand-in for Goety's GlowLight: only what the mod uses.
package com.Polarice3.Goety.common.entities.projectiles;

import com.Polarice3.Goety.common.blocks.ModBlocks;
import com.Polarice3.Goety.common.entities.ModEntityType;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

/** A light that leaves Goety's glow light block. */
public class GlowLight extends LightProjectile {
    public GlowLight(EntityType<? extends GlowLight> type, Level level) { super(type, level); }

    public GlowLight(Level level, LivingEntity owner) { super(ModEntityType.GLOW_LIGHT.get(), level, owner); }

    @Override protected Block lightBlock() { return ModBlocks.GLOW_LIGHT_BLOCK.get(); }

    @Override public ParticleOptions sourceParticle() { return ParticleTypes.ENCHANT; }
}
