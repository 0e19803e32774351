/*
 * Adds a synced and saved boolean flag to Goety's GulfTentacle and exposes it through
 * ArsTriggeredEntity. The flag is registered with the tentacle's synched entity data and read and
 * written through that data, so changes reach clients. It is also stored in the entity's save data
 * under its own key and restored on load.
 */
package dev.peltaria.mixin;

import com.Polarice3.Goety.common.entities.neutral.GulfTentacle;

import dev.peltaria.casting.ArsTriggeredEntity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = GulfTentacle.class, remap = false)
public abstract class NativeTentacleStateMixin implements ArsTriggeredEntity {
    /**
     * The id is allocated once, when the class loads, and is registered against GulfTentacle's
     * synched entries.
     */
    @Unique
    private static final EntityDataAccessor<Boolean> peltaRia$ARS = SynchedEntityData.defineId(
            GulfTentacle.class, EntityDataSerializers.BOOLEAN);

    @Inject(method = "defineSynchedData", at = @At("TAIL"), remap = true)
    private void peltaRia$define(SynchedEntityData.Builder builder, CallbackInfo callback) {
        // The flag is appended at TAIL, after the tentacle's own entries, with false as the
        // starting value. Remapping is enabled on these hooks because they target vanilla methods,
        // while the mixin as a whole is unmapped.
        builder.define(peltaRia$ARS, false);
    }

    @Override
    public boolean peltaRia$arsTriggered() {
        return ((GulfTentacle) (Object) this).getEntityData().get(peltaRia$ARS);
    }

    @Override
    public void peltaRia$arsTriggered(boolean triggered) {
        ((GulfTentacle) (Object) this).getEntityData().set(peltaRia$ARS, triggered);
    }

    @Inject(method = "addAdditionalSaveData", at = @At("TAIL"), remap = true)
    private void peltaRia$save(CompoundTag data, CallbackInfo callback) {
        data.putBoolean("PeltaRiaTriggered", peltaRia$arsTriggered());
    }

    @Inject(method = "readAdditionalSaveData", at = @At("TAIL"), remap = true)
    private void peltaRia$load(CompoundTag data, CallbackInfo callback) {
        // A save without the key reads false, which matches the defined default.
        peltaRia$arsTriggered(data.getBoolean("PeltaRiaTriggered"));
    }
}
