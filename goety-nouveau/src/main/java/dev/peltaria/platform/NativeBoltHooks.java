/*
 * Two pass-throughs for bolt projectiles: the caster's Velocity enchantment level through
 * WandUtil, and the NeoForge projectile impact event.
 */
package dev.peltaria.platform;

import com.Polarice3.Goety.common.enchantments.ModEnchantments;
import com.Polarice3.Goety.common.entities.projectiles.WaterHurtingProjectile;
import com.Polarice3.Goety.utils.WandUtil;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.HitResult;
import net.neoforged.neoforge.event.EventHooks;

public final class NativeBoltHooks {
    private NativeBoltHooks() {
    }

    public static int velocityLevel(LivingEntity caster) {
        return WandUtil.getLevels(ModEnchantments.VELOCITY, caster);
    }

    public static boolean impactCancelled(WaterHurtingProjectile projectile, HitResult result) {
        // EventHooks.onProjectileImpact returns true when a listener canceled the event, so true
        // means the caller should skip the impact.
        return EventHooks.onProjectileImpact(projectile, result);
    }
}
