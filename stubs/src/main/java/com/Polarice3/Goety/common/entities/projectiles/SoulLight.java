// Stand-in for Goety's SoulLight: only what the mod uses.
package com.Polarice3.Goety.common.entities.projectiles;

import com.Polarice3.Goety.common.blocks.ModBlocks;
import com.Polarice3.Goety.common.entities.ModEntityType;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

/** A light that leaves Goety's soul light block. */
public class SoulLight extends LightProjectile {
    public SoulLight(EntityType<? extends SoulLight> type, Level level) { super(type, level); }

    public SoulLight(Level level, LivingEntity owner) { super(ModEntityType.SOUL_LIGHT.get(), level, owner); }

    @Override protected Block lightBlock() { return ModBlocks.SOUL_LIGHT_BLOCK.get(); }

    @Override public ParticleOptions sourceParticle() { return ParticleTypes.FLAME; }
}
