/*
 * Runs at the start of LivingEntity.hurt, before any of the vanilla damage logic. The check
 * resolves the payload the same way the bonus mixin does: the scoped entity first, then the
 * source's direct entity.
 */
package dev.peltaria.mixin;

import dev.peltaria.casting.GoetyAreaProvenance;
import dev.peltaria.casting.GoetyBossAbilities;
import dev.peltaria.casting.GoetyBossDamageScope;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Cancels damage to this entity when the scoped or direct damage payload is a marked entity
 * that counts as friendly to it.
 */
@Mixin(LivingEntity.class)
public abstract class NativeBossDamageGuardMixin {
    /**
     * Setting a return value cancels the call, so the body of hurt never runs and the caller sees
     * false.
     */
    @Inject(method = "hurt", at = @At("HEAD"), cancellable = true)
    private void peltaRia$friendly(DamageSource damage, float amount, CallbackInfoReturnable<Boolean> cir) {
        Entity payload = GoetyBossDamageScope.current();
        // The null check on damage only guards the fallback; with no scope and no source, the
        // payload stays null and hurt proceeds normally.
        if (payload == null && damage != null) payload = damage.getDirectEntity();
        if (payload != null && GoetyAreaProvenance.marked(payload) && GoetyBossAbilities.friendly(payload, (Entity) (Object) this))
            cir.setReturnValue(false);
    }
}
