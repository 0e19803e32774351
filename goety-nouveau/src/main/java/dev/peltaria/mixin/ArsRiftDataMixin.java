/*
 * Stores a rift visual phase as one synced integer on every VoidRift, read and written through the
 * RiftVisualState methods. Writes are range-checked, and when the entity data reports a change to
 * this key, the phase is turned into the rift's activated flag, closing flag and animation.
 */
package dev.peltaria.mixin;

import com.Polarice3.Goety.common.entities.util.VoidRift;

import dev.peltaria.casting.RiftVisualState;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Keeps the rift's visual phase (0 none, 1 open, 2 closing) in synced entity data so
 * clients can restore the activated or closing animation when the value arrives.
 */
@Mixin(value = VoidRift.class, remap = false)
public abstract class ArsRiftDataMixin implements RiftVisualState {
    @Unique
    private static final EntityDataAccessor<Integer> peltaRia$PHASE =
            SynchedEntityData.defineId(VoidRift.class, EntityDataSerializers.INT);

    @Inject(method = "defineSynchedData", at = @At("TAIL"))
    private void peltaRia$define(SynchedEntityData.Builder builder, CallbackInfo ci) {
        // Every rift starts at NATIVE, which the restore hook ignores, so unmarked rifts keep
        // their own visuals.
        builder.define(peltaRia$PHASE, NATIVE);
    }

    @Override
    public int peltaRia$visualPhase() {
        return ((VoidRift) (Object) this).getEntityData().get(peltaRia$PHASE);
    }

    @Override
    public void peltaRia$visualPhase(int phase) {
        // Accepts every value from NATIVE through CLOSING inclusive; anything else throws before
        // the synced data is touched.
        if (phase < NATIVE || phase > CLOSING) {
            throw new IllegalArgumentException("Invalid rift visual phase");
        }
        ((VoidRift) (Object) this).getEntityData().set(peltaRia$PHASE, phase);
    }

    @Inject(method = "onSyncedDataUpdated", remap = true, at = @At("TAIL"))
    private void peltaRia$restoreVisuals(EntityDataAccessor<?> accessor, CallbackInfo ci) {
        // The hook fires for each synced key of the rift, so changes to other keys stop here.
        if (!peltaRia$PHASE.equals(accessor)) {
            return;
        }
        int phase = peltaRia$visualPhase();
        // Returning early means setting NATIVE again never deactivates or un-closes a rift.
        if (phase == NATIVE) {
            return;
        }
        VoidRift rift = (VoidRift) (Object) this;
        // Any other phase activates the rift; CLOSING sets isClosing and animation 2, while a
        // lower phase clears isClosing and picks 3.
        rift.setActivated(true);
        rift.isClosing = phase == CLOSING;
        rift.setAnimation(rift.isClosing ? 2 : 3);
    }
}
