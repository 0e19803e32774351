/*
 * Static adapters over Goety and vanilla calls for area spells. The two temblor methods report no
 * support and return false without touching their arguments. Explosions use the vanilla generic
 * explosion sound, ignite forwards seconds to the entity, and fire blasts send a single Goety
 * shockwave particle.
 */
package dev.peltaria.platform;

import com.Polarice3.Goety.client.particles.ShockwaveParticleOption;
import com.Polarice3.Goety.utils.ColorUtil;
import com.hollingsworth.arsnouveau.api.spell.SpellStats;

import dev.arsconflux.api.context.CastContext;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

public final class NativeAreaHooks {
    private NativeAreaHooks() {
    }

    public static boolean temblorSupported() {
        return false;
    }

    public static boolean temblor(ServerLevel level, CastContext frame, SpellStats stats) {
        return false;
    }

    public static SoundEvent explosionSound() {
        return SoundEvents.GENERIC_EXPLODE.value();
    }

    public static void ignite(LivingEntity target, int seconds) {
        target.igniteForSeconds(seconds);
    }

    public static void fireBlastParticles(ServerLevel level, Vec3 point, float radius, boolean staffCast, ColorUtil color) {
        // With count 0, vanilla sendParticles spawns one particle and uses the zero offsets as its
        // motion. The point is raised 0.5 blocks, and the radius and color channels go into the
        // particle option.
        level.sendParticles(new ShockwaveParticleOption(color.red(), color.green(), color.blue(), radius, 1, true),
                point.x, point.y + 0.5D, point.z, 0, 0.0D, 0.0D, 0.0D, 0.0D);
    }
}
