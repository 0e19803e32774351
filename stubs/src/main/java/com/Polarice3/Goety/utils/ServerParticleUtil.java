// Stand-in for Goety's ServerParticleUtil: only what the mod uses.
package com.Polarice3.Goety.utils;

import com.Polarice3.Goety.client.particles.ModParticleTypes;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

/** Sends particle bursts from the server. */
public class ServerParticleUtil {
    public static void addParticlesAroundMiddleSelf(ServerLevel level, ParticleOptions particle, Entity entity) {
        level.sendParticles(particle, entity.getX(), entity.getY(0.5D), entity.getZ(), 5,
                entity.getBbWidth() / 2.0D, entity.getBbHeight() / 2.0D, entity.getBbWidth() / 2.0D, 0.0D);
    }

    public static void circularParticles(ServerLevel level, ParticleOptions particle, double x, double y, double z, float radius) {
        for (int i = 0; i < 16; i++) {
            double angle = Math.PI * i / 8.0D;
            level.sendParticles(particle, x + Math.cos(angle) * radius, y, z + Math.sin(angle) * radius, 1, 0.0D, 0.0D, 0.0D, 0.0D);
        }
    }

    public static void smokeParticles(ParticleOptions particle, double x, double y, double z, ServerLevel level) {
        level.sendParticles(particle, x, y + 0.5D, z, 10, 0.5D, 0.5D, 0.5D, 0.0D);
    }

    public static void summonPowerfulUndeadParticles(ServerLevel level, LivingEntity entity) {
        addParticlesAroundMiddleSelf(level, ModParticleTypes.LICH.get(), entity);
    }

    /**
     * This stub ignores color, inner and outer and sends the same spell-square burst each time,
     * while Goety shapes and colors the particles with them.
     */
    public static void summonedParticles(ServerLevel level, Entity entity, ColorUtil color, int inner, int outer) {
        addParticlesAroundMiddleSelf(level, ModParticleTypes.SPELL_SQUARE.get(), entity);
    }

    /**
     * The stub sends one plain particle, ignoring color, size, rotation and entityId.
     */
    public static void windParticle(ServerLevel level, ColorUtil color, float size, float rotation, int entityId, Vec3 pos) {
        level.sendParticles(ModParticleTypes.FLY.get(), pos.x, pos.y, pos.z, 1, 0.0D, 0.0D, 0.0D, 0.0D);
    }
}
