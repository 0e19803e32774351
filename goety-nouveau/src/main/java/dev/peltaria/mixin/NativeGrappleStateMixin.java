/*
 * Adds a byte-valued synced data entry to VineHook that holds a hand index and exposes it through
 * the GoetyGrappleAccess getter and setter. The value lives in the entity's synced data, so a
 * value set on the server is carried to clients with the rest of that data.
 */
package dev.peltaria.mixin;

import com.Polarice3.Goety.common.entities.projectiles.VineHook;

import dev.peltaria.api.GoetyGrappleAccess;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Add synced hand storage to Goety's Vine Hook. */
@Mixin(value = VineHook.class, remap = false)
public abstract class NativeGrappleStateMixin implements GoetyGrappleAccess {
    /**
     * Registered against VineHook so the id takes its slot among that class's own synced entries.
     */
    @Unique private static final EntityDataAccessor<Byte> peltaRia$HAND =
            SynchedEntityData.defineId(VineHook.class, EntityDataSerializers.BYTE);

    @Inject(method = "defineSynchedData", at = @At("TAIL"), remap = true)
    private void peltaRia$define(SynchedEntityData.Builder builder, CallbackInfo ci) {
        // Added at TAIL so the entry is defined after VineHook's own entries; the getter reads -1
        // until a hand is set.
        builder.define(peltaRia$HAND, (byte)-1);
    }

    @Override public int peltaRia$hand() {
        // The stored byte widens to int with its sign kept, so the default comes back as -1, not
        // 255.
        return ((VineHook)(Object)this).getEntityData().get(peltaRia$HAND);
    }

    /**
     * The int is cast to byte, so only -128..127 round-trip unchanged; for example 256 is stored
     * and read back as 0.
     */
    @Override public void peltaRia$hand(int hand) {
        ((VineHook)(Object)this).getEntityData().set(peltaRia$HAND, (byte)hand);
    }
}
