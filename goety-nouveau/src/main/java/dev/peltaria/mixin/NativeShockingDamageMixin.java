/*
 * Reattributes the shock damage source built by ModDamageSource.directShock. When the current view
 * is for a ShockingSpell and its context caster is the entity passed in, the returned source is
 * rebuilt with the same damage type. Its direct and causing entity both become the context's
 * damage owner, or the caster when there is none.
 */
package dev.peltaria.mixin;

import com.Polarice3.Goety.common.magic.spells.storm.ShockingSpell;
import com.Polarice3.Goety.utils.ModDamageSource;

import dev.peltaria.casting.GoetyNativeGeometry;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = ModDamageSource.class, remap = false)
public abstract class NativeShockingDamageMixin
{
    @Inject(method = "directShock", at = @At("RETURN"), cancellable = true)
    private static void peltaRia$owner(LivingEntity caster, CallbackInfoReturnable<DamageSource> cir)
    {
        GoetyNativeGeometry.View view = GoetyNativeGeometry.current();
        // The returned source is kept as built for other spells, for a missing view, and for
        // casters other than the context caster.
        if (view == null || (Object)view.spell() instanceof ShockingSpell == false
                || view.context().caster() != caster)
            return;
        LivingEntity owner = view.context().damageOwner() != null
                ? view.context().damageOwner()
                : caster;
        // typeHolder carries over the native damage type, so only the attribution changes.
        cir.setReturnValue(new DamageSource(
                cir.getReturnValue().typeHolder(), owner, owner));
    }
}
