/*
 * peltaRia$bindBeam stores the context and the running check and raises the arsTriggered flag.
 * The view and lifetime hooks test that flag, while the target filter and the damage wrapper test
 * whether a context is stored. Only bindBeam sets either one, so an unbound beam keeps all of
 * Goety's behaviour.
 */
package dev.peltaria.mixin;

import com.Polarice3.Goety.common.entities.projectiles.AbstractBeam;
import com.Polarice3.Goety.common.magic.Spell;
import com.Polarice3.Goety.utils.MobUtil;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import dev.arsconflux.api.context.CastContext;
import dev.peltaria.api.EffectFocus;
import dev.peltaria.casting.ArsTriggeredEntity;
import dev.peltaria.casting.ManagedBeam;
import dev.peltaria.platform.NativeBreathHooks;

import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Confines Goety beams triggered through Ars to their casting session.
 * <p>
 * A binding carries the {@link CastContext} and a still-running supplier. A bound beam follows
 * its owner's view, is discarded on the server once the binding is missing or no longer active,
 * does not hit its caster, the damage owner or their allies, and deals its damage under
 * {@link NativeBreathHooks}.
 */
@Mixin(value = AbstractBeam.class, remap = false)
public abstract class NativeBeamExecutionMixin implements ManagedBeam {
    /**
     * Source of the caster and damage owner used by the target filter; null on unbound beams.
     */
    @Unique private CastContext peltaRia$context;
    /** Whether the bound cast is still running. Null until bound to a session. */
    @Unique private BooleanSupplier peltaRia$active;

    @Override public void peltaRia$bindBeam(CastContext context, BooleanSupplier active) {
        peltaRia$context = context;
        // Assumes AbstractBeam also implements ArsTriggeredEntity; this flag is what enables the
        // view and tick hooks.
        peltaRia$active = active;
        ((ArsTriggeredEntity) this).peltaRia$arsTriggered(true);
    }

    @Override public CastContext peltaRia$beamContext() {
        return peltaRia$context;
    }

    /** Keeps the beam's rotation on its owner's view. */
    @Inject(method = "updatePositionAndRotation", at = @At("TAIL"))
    private void peltaRia$executorView(CallbackInfo ci) {
        // Runs after Goety's own update, so these rotations win.
        if (!((ArsTriggeredEntity) this).peltaRia$arsTriggered()) return;
        var beam = (AbstractBeam) (Object) this;
        var owner = beam.getOptionalOwner().orElse(null);
        if (owner == null) return;
        // Rotation at partial tick 1 is the current view and at 0 the previous tick's, so both
        // current and old rotations follow the owner and rendering does not interpolate from
        // Goety's values.
        beam.setYRot(owner.getViewYRot(1.0F));
        beam.yRotO = owner.getViewYRot(0.0F);
        beam.setXRot(owner.getViewXRot(1.0F));
        beam.xRotO = owner.getViewXRot(0.0F);
    }

    @Inject(method = "tick", remap = true, at = @At("HEAD"), cancellable = true)
    private void peltaRia$life(CallbackInfo ci) {
        if (!((ArsTriggeredEntity) this).peltaRia$arsTriggered()) return;
        var beam = (AbstractBeam) (Object) this;
        // On the server, discard unless the binding is present and still running.
        if (beam.level().isClientSide) {
            // The client only queries the owner and never discards the beam here; removal comes
            // from the server.
            beam.getOptionalOwner();
        } else if (peltaRia$active == null || !peltaRia$active.getAsBoolean()) {
            beam.discard();
            // Cancelling skips the rest of this tick on the discarded beam.
            ci.cancel();
        }
    }

    @Inject(method = "canHitEntity", at = @At("RETURN"), cancellable = true)
    private void peltaRia$allies(LivingEntity owner,
                                     CallbackInfoReturnable<Predicate<LivingEntity>> hook) {
        if (peltaRia$context == null) return;

        var caster = peltaRia$context.caster();
        var own = peltaRia$context.damageOwner();
        // and() only narrows Goety's predicate: a target must still pass Goety's test and must
        // also not be the caster, the damage owner or an ally of the caster by MobUtil.areAllies.
        hook.setReturnValue(hook.getReturnValue().and(target ->
                target != caster && target != own && !MobUtil.areAllies(caster, target)));
    }

    /** Runs a bound beam's damage under the corrupted-beam breath hooks. */
    @WrapOperation(method = "tick", remap = true, at = @At(value = "INVOKE", target = "Lcom/Polarice3/Goety/common/entities/projectiles/AbstractBeam;damageEntities(Ljava/util/Set;)V", remap = false))
    private void peltaRia$damage(AbstractBeam beam, Set<LivingEntity> hits,
                                     Operation<Void> call) {
        // Unbound beams keep Goety's own damage.
        if (peltaRia$context == null) { call.call(beam, hits); return; }
        // Assumes the corrupted-beam focus spell is a Goety Spell; the original damageEntities
        // call runs unchanged inside NativeBreathHooks.run.
        NativeBreathHooks.run((Spell) EffectFocus.CORRUPTED_BEAM.spell(), () -> call.call(beam, hits));
    }
}
