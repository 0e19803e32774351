/*
 * Adds a boolean synced-data entry to AbstractBeam that marks Ars-triggered beams, read and
 * written through the ArsTriggeredEntity methods. The entry starts false, reaches clients through
 * entity data, and is written to save data only when true. Every load sets it again. While it is
 * true, the beam's tick skips Goety's sendToServer call.
 */
package dev.peltaria.mixin;

import com.Polarice3.Goety.common.entities.projectiles.AbstractBeam;
import com.Polarice3.Goety.common.network.ModNetwork;

import dev.peltaria.casting.ArsTriggeredEntity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Adds a synced, saved marker for Ars-triggered beams. */
@Mixin(value = AbstractBeam.class, remap = false)
public abstract class NativeBeamStateMixin implements ArsTriggeredEntity {
    /**
     * Static, so one data id is allocated against AbstractBeam and shared by every beam instance.
     */
    @Unique private static final EntityDataAccessor<Boolean> peltaRia$ARS =
        SynchedEntityData.defineId(AbstractBeam.class, EntityDataSerializers.BOOLEAN);

    @Inject(method = "defineSynchedData", remap = true, at = @At("TAIL"))
    private void peltaRia$define(SynchedEntityData.Builder builder, CallbackInfo ci) {
        // Defined at the tail of Goety's own entries, with false as the starting value, so
        // unmarked beams read as not triggered.
        builder.define(peltaRia$ARS, false);
    }

    @Override
    public boolean peltaRia$arsTriggered() {
        return ((AbstractBeam) (Object) this).getEntityData().get(peltaRia$ARS);
    }

    @Override
    public void peltaRia$arsTriggered(boolean value) {
        ((AbstractBeam) (Object) this).getEntityData().set(peltaRia$ARS, value);
    }

    @Inject(method = "addAdditionalSaveData", remap = true, at = @At("TAIL"))
    private void peltaRia$save(CompoundTag data, CallbackInfo ci) {
        // Nothing is written when false, so the key exists only on triggered beams.
        if (peltaRia$arsTriggered()) data.putBoolean("PeltaRiaTriggered", true);
    }

    @Inject(method = "readAdditionalSaveData", remap = true, at = @At("TAIL"))
    private void peltaRia$load(CompoundTag data, CallbackInfo ci) {
        // Runs on every load. A missing key reads as false, which resets beams saved without the
        // marker.
        peltaRia$arsTriggered(data.getBoolean("PeltaRiaTriggered"));
    }

    /** Ars-triggered beams do not send Goety's client packet to the server. */
    @Redirect(method = "tick", remap = true, at = @At(
        value = "INVOKE", target = "Lcom/Polarice3/Goety/common/network/ModNetwork;sendToServer(Ljava/lang/Object;)V",
        remap = false))
    private void peltaRia$packet(Object packet) {
        // Beams that are not Ars-triggered still send the packet exactly as the native tick does.
        if (!peltaRia$arsTriggered()) {
            ModNetwork.sendToServer(packet);
        }
    }
}
