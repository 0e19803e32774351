/*
 * Hooks the start of the explosion-damage callback inside Temblor Clap's anonymous helper class
 * and reads whichever native geometry view is active at that moment. When that view belongs to a
 * Temblor Clap cast, a hit on the caster, the damage owner or an ally of either is cancelled
 * before any damage code runs.
 */
package dev.peltaria.mixin;

import com.Polarice3.Goety.common.magic.spells.geomancy.TemblorClapSpell;
import com.Polarice3.Goety.utils.MobUtil;

import dev.peltaria.casting.GoetyNativeGeometry;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Skips explosion damage to the caster, the damage owner and their allies while a native Temblor Clap cast is active.
 */
@Mixin(targets = "com.Polarice3.Goety.common.magic.spells.geomancy.TemblorClapSpell$1", remap = false)
public abstract class NativeTemblorAlliesMixin {
    @Inject(method = "explodeHurt", at = @At("HEAD"), cancellable = true)
    private void peltaRia$protect(Entity target, DamageSource damage, double x, double y, double z, double distance, float amount,
            CallbackInfo callback) {
        GoetyNativeGeometry.View view = GoetyNativeGeometry.current();
        // With no active view, or a view for another spell, the original explodeHurt runs
        // untouched.
        if (view == null || !(view.spell() instanceof TemblorClapSpell)) {
            return;
        }
        LivingEntity caster = view.context().caster();
        LivingEntity owner = view.context().damageOwner();
        // The owner may be null, so its ally test runs only when one exists.
        if (target == caster || target == owner || MobUtil.areAllies(caster, target)
                || owner != null && MobUtil.areAllies(owner, target)) {
            // Cancelling at HEAD skips the whole method body, so this target takes no damage from
            // this call.
            callback.cancel();
        }
    }
}
