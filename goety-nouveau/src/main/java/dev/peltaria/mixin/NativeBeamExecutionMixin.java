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

/** Adapts Goety's beam execution to Ars' emitter lifetime and effect policy. */
@Mixin(value = AbstractBeam.class, remap = false)
public abstract class NativeBeamExecutionMixin implements ManagedBeam {
    /**
     * Set only by bindBeam. While it is null, the range and damage hooks keep the native
     * behaviour.
     * Source of the caster and damage owner used by the target filter; null on unbound beams.
     */
    @Unique private CastContext peltaRia$context;
    /** Whether the bound cast is still running. Null until bound to a session. */
    @Unique private BooleanSupplier peltaRia$active;

    @Override
    public void peltaRia$bindBeam(CastContext context, BooleanSupplier active) {
        this.peltaRia$context = context;
        this.peltaRia$active = active;
        // Assumes AbstractBeam also implements ArsTriggeredEntity; this flag is what enables the
        // view and tick hooks.
        ((ArsTriggeredEntity) this).peltaRia$arsTriggered(true);
    }

    @Override
    public CastContext peltaRia$beamContext() { return peltaRia$context; }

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
        // Keyed on the synced flag rather than the context, so it also applies on the client and
        // after a reload, where the context is null.
        if (!((ArsTriggeredEntity) this).peltaRia$arsTriggered()) {
            return;
        }
        AbstractBeam beam = (AbstractBeam) (Object) this;
        if (beam.level().isClientSide) {
            // On the client the native tick keeps running; only the owner lookup is triggered here.
            beam.getOptionalOwner();
        } else if (peltaRia$active == null || !peltaRia$active.getAsBoolean()) {
            // The beam is discarded when the supplier reports inactive or none was bound, as after
            // loading from a save. The cancel stops the rest of the tick.
            beam.discard();
            ci.cancel();
        }
    }

    /**
     * Narrows the native target predicate: the caster, the damage owner and the caster's allies
     * are never hit by a bound beam.
     */
    @Inject(method = "canHitEntity", at = @At("RETURN"), cancellable = true)
    private void peltaRia$allies(LivingEntity host,
        CallbackInfoReturnable<Predicate<LivingEntity>> cir) {
        if (peltaRia$context == null) return;
        LivingEntity caster = peltaRia$context.caster();
        LivingEntity owner = peltaRia$context.damageOwner();
        cir.setReturnValue(cir.getReturnValue().and(target ->
            target != caster && target != owner && !MobUtil.areAllies(caster, target)));
    }

    @WrapOperation(method = "tick", remap = true, at = @At(
        value = "INVOKE",
        target = "Lcom/Polarice3/Goety/common/entities/projectiles/AbstractBeam;damageEntities(Ljava/util/Set;)V",
        remap = false))
    private void peltaRia$damage(
        AbstractBeam beam,
        Set<LivingEntity> targets,
        Operation<Void> original) {
        // Unbound beams deal damage natively. Bound beams run the same damage call inside
        // NativeBreathHooks.run with the corrupted-beam spell.
        if (peltaRia$context == null) {
            original.call(beam, targets);
        } else {
            NativeBreathHooks.run((Spell) EffectFocus.CORRUPTED_BEAM.spell(), () -> original.call(beam, targets));
        }
    }
}
