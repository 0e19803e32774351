/*
 * Rewrites the DamageSource that ModDamageSource.directDrench returns during a geometry-driven
 * cast, so the damage is credited to the context's damage owner.
 */
package dev.peltaria.mixin;

import com.Polarice3.Goety.utils.ModDamageSource;

import dev.peltaria.casting.GoetyNativeGeometry;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = ModDamageSource.class, remap = false)
public abstract class NativeWaterDamageMixin {
    @Inject(method = "directDrench",
            at = @At("RETURN"),
            cancellable = true)
    private static void peltaRia$owner(
            LivingEntity caster,
            CallbackInfoReturnable<DamageSource> cir
    ) {
        GoetyNativeGeometry.View view = GoetyNativeGeometry.current();
        // Only a current view whose caster matches and that has an observer qualifies. The view's
        // spell is not checked, so any drench made during such a view is rewritten.
        if (view == null || view.context().caster() != caster || view.observer() == null) {
            return;
        }

        LivingEntity owner = view.context().damageOwner() != null
                ? view.context().damageOwner() : caster;
        // Goety's damage type is kept. Both the direct and the causing entity become the owner,
        // which is the caster itself when no damage owner is set.
        cir.setReturnValue(new DamageSource(
                cir.getReturnValue().typeHolder(), owner, owner));
    }
}
