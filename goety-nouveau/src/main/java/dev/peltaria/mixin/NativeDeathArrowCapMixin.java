/*
 * Limits how far a marked Death Arrow's negative heal can go when GoetyConfig enables capping, by
 * rewriting the first argument that doPostHurtEffects passes to LivingEntity.heal.
 */
package dev.peltaria.mixin;

import com.Polarice3.Goety.common.entities.projectiles.DeathArrow;

import dev.peltaria.casting.GoetyAreaProvenance;
import dev.peltaria.platform.GoetyConfig;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArg;

/**
 * Bounds the negative heal applied by a marked Death Arrow to the configured cap,
 * when capping is enabled.
 */
@Mixin(value = DeathArrow.class, remap = false)
public abstract class NativeDeathArrowCapMixin {
    @ModifyArg(
        method = "doPostHurtEffects",
        remap = true,
        index = 0,
        at = @At(remap = true, value = "INVOKE", target = "Lnet/minecraft/world/entity/LivingEntity;heal(F)V")
    )
    private float peltaRia$cap(float heal) {
        DeathArrow arrow = (DeathArrow) (Object) this;
        // Positive or zero heals, unmarked arrows and disabled capping all pass the value through
        // untouched.
        if (heal >= 0.0F || !GoetyAreaProvenance.marked(arrow) || !GoetyConfig.capDeathArrowPercentage())
            return heal;
        // The cap is applied to the magnitude and the sign is restored afterwards. For example,
        // heal -12 with a cap of 5 becomes -min(12, 5) = -5, while heal -3 stays -3.
        return -Math.min(-heal, GoetyConfig.deathArrowPercentageCap());
    }
}
