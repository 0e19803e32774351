/*
 * Rewrites the damage sources Goety builds for fire breath, magic fire breath, frost breath and
 * swarm while a breath view is active for this caster, crediting the context's damage owner
 * instead of the caster.
 */
package dev.peltaria.mixin;

import com.Polarice3.Goety.utils.ModDamageSource;

import dev.peltaria.casting.GoetyBreathGeometry;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = ModDamageSource.class, remap = false)
public abstract class NativeBreathingDamageMixin {

    @Inject(method = {"fireBreath", "magicFireBreath", "frostBreath", "swarm"}, at = @At("RETURN"), cancellable = true)
    private static void peltaRia$owner(Entity direct, Entity caster,
                                           CallbackInfoReturnable<DamageSource> cir) {
        GoetyBreathGeometry.View view = GoetyBreathGeometry.current();
        if (view == null || caster != view.context().caster()) {
            return;
        }
        LivingEntity owner = view.context().damageOwner();
        // With no owner, or an owner that is the caster itself, the native source is left
        // untouched.
        if (owner == null || owner == caster) {
            return;
        }
        // The damage type is kept. A caster breathing for owner O yields a source with O as both
        // direct and causing entity, while a separate direct entity stays direct with O as the
        // cause.
        cir.setReturnValue(new DamageSource(cir.getReturnValue().typeHolder(),
                direct == caster ? owner : direct, owner));
    }
}
