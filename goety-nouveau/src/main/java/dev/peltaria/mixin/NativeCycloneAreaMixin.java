/*
 * Replaces target lookup for marked cyclones on the server, and blocks the pull on entities that
 * GoetyAreaProvenance reports as friendly.
 */
package dev.peltaria.mixin;

import com.Polarice3.Goety.common.entities.projectiles.AbstractCyclone;
import com.Polarice3.Goety.utils.MobUtil;

import dev.peltaria.casting.GoetyAreaProvenance;

import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Keeps cyclones from targeting or pulling in friendly entities. Target selection is only replaced
 * for cyclones marked by a cast; unmarked ones keep their own behaviour.
 */
@Mixin(value = AbstractCyclone.class, remap = false)
public abstract class NativeCycloneAreaMixin {

    @Inject(method = "getTarget", at = @At("HEAD"), cancellable = true)
    private void peltaRia$selectedTarget(CallbackInfoReturnable<LivingEntity> cir) {
        AbstractCyclone area = (AbstractCyclone) (Object) this;
        // Client-side or unmarked cyclones fall through to Goety's own getTarget.
        if (!GoetyAreaProvenance.marked(area) || !(area.level() instanceof ServerLevel world)) {
            return;
        }
        UUID id = area.getTargetId();
        // The stored id resolves only to a living, alive entity; a missing id, unknown entity or
        // dead target gives null.
        LivingEntity target = id != null && world.getEntity(id) instanceof LivingEntity living
                && living.isAlive() ? living : null;
        // A target that is friendly by the cast's provenance, or an ally of the true owner, is
        // dropped. Since && binds tighter than ||, the ally test runs only with a non-null owner.
        if (target != null && (GoetyAreaProvenance.friendly(area, target)
                || area.getTrueOwner() != null && MobUtil.areAllies(area.getTrueOwner(), target))) {
            target = null;
        }
        // Marked server-side cyclones always return here, so Goety's own lookup never runs for
        // them.
        cir.setReturnValue(target);
    }

    @Inject(method = "suckInMobs", at = @At("HEAD"), cancellable = true)
    private void peltaRia$friends(LivingEntity target, CallbackInfo ci) {
        // Cancelling at HEAD leaves the friendly entity unpulled.
        if (GoetyAreaProvenance.friendly((Entity) (Object) this, target)) {
            ci.cancel();
        }
    }
}
