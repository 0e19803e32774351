/*
 * In a fire tornado's hurtMobs, the unholy set check gets the entity that
 * GoetyAreaProvenance.source returns for this tornado and the native owner, rather than that owner
 * directly.
 */
package dev.peltaria.mixin;

import com.Polarice3.Goety.common.entities.projectiles.FireTornado;
import com.Polarice3.Goety.utils.CuriosFinder;

import dev.peltaria.casting.GoetyAreaProvenance;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Checks the unholy set on the entity the tornado's cast came from instead of its current owner.
 */
@Mixin(value = FireTornado.class, remap = false)
public abstract class NativeFireCycloneGearMixin {

    @Redirect(method = "hurtMobs",
            at = @At(value = "INVOKE",
                    target = "Lcom/Polarice3/Goety/utils/CuriosFinder;hasUnholySet(Lnet/minecraft/world/entity/LivingEntity;)Z"))
    private boolean peltaRia$originalGear(LivingEntity owner) {
        // The tornado and the native owner both go to source, and CuriosFinder then checks
        // whichever entity comes back.
        return CuriosFinder.hasUnholySet(GoetyAreaProvenance.source((Entity) (Object) this, owner));
    }
}
