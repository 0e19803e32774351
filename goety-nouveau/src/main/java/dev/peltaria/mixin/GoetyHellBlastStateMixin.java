/*
 * Gives HellBlast the ManagedBolt state as well. Four values (managed, Ars-driven, speed
 * multiplier, native speed) are synced entity data, so clients receive what the server sets; four
 * others (session, trajectory carrier, impacting, handling hit) are ordinary fields confined to
 * one instance. None of it is written to or read from save data.
 */
package dev.peltaria.mixin;

import com.Polarice3.Goety.common.entities.projectiles.HellBlast;
import com.hollingsworth.arsnouveau.common.entity.EntityProjectileSpell;

import dev.arsconflux.api.execution.ExecutionSession;
import dev.peltaria.casting.ManagedBolt;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = HellBlast.class, remap = false)
public abstract class GoetyHellBlastStateMixin implements ManagedBolt {
    @Unique private static final EntityDataAccessor<Boolean> peltaRia$DRIVEN =
            SynchedEntityData.defineId(HellBlast.class, EntityDataSerializers.BOOLEAN);
    /**
     * Ordinary field, so the server and client copies keep separate values; it starts false.
     */
    @Unique private boolean peltaRia$impacting;
    @Unique private boolean peltaRia$handlingHit;
    @Unique private static final EntityDataAccessor<Boolean> peltaRia$ARS_DRIVEN =
            SynchedEntityData.defineId(HellBlast.class, EntityDataSerializers.BOOLEAN);
    /**
     * Starts at 1.0, which leaves a speed unchanged when multiplied.
     */
    @Unique private static final EntityDataAccessor<Float> peltaRia$SPEED =
            SynchedEntityData.defineId(HellBlast.class, EntityDataSerializers.FLOAT);
    /**
     * Stays 0.0 until a caller records a native speed.
     */
    @Unique private static final EntityDataAccessor<Float> peltaRia$NATIVE_SPEED =
            SynchedEntityData.defineId(HellBlast.class, EntityDataSerializers.FLOAT);
    /**
     * Null until set, and never synced or saved.
     */
    @Unique private ExecutionSession<?> peltaRia$session;
    /**
     * Set only through peltaRia$trajectory.
     */
    @Unique private EntityProjectileSpell peltaRia$trajectory;

    /**
     * All four keys need defining here, after HellBlast's own at TAIL, before any read or write of
     * them, or the entity data throws.
     */
    @Inject(method = "defineSynchedData", at = @At("TAIL"))
    private void peltaRia$define(SynchedEntityData.Builder builder, CallbackInfo ci) {
        builder.define(peltaRia$DRIVEN, false);
        builder.define(peltaRia$ARS_DRIVEN, false);
        builder.define(peltaRia$SPEED, 1.0F);
        builder.define(peltaRia$NATIVE_SPEED, 0.0F);
    }

    /**
     * The cast through Object reaches HellBlast's getEntityData from the mixin; each synced pair
     * maps to a single key.
     */
    @Override public boolean peltaRia$managed() { return ((HellBlast) (Object) this).getEntityData().get(peltaRia$DRIVEN); }
    @Override public void peltaRia$managed(boolean value) { ((HellBlast) (Object) this).getEntityData().set(peltaRia$DRIVEN, value); }
    @Override public boolean peltaRia$arsDriven() { return ((HellBlast) (Object) this).getEntityData().get(peltaRia$ARS_DRIVEN); }
    @Override public void peltaRia$arsDriven(boolean value) { ((HellBlast) (Object) this).getEntityData().set(peltaRia$ARS_DRIVEN, value); }
    @Override public float peltaRia$speedMultiplier() { return ((HellBlast) (Object) this).getEntityData().get(peltaRia$SPEED); }
    @Override public void peltaRia$speedMultiplier(float value) { ((HellBlast) (Object) this).getEntityData().set(peltaRia$SPEED, value); }
    @Override public float peltaRia$nativeSpeed() { return ((HellBlast) (Object) this).getEntityData().get(peltaRia$NATIVE_SPEED); }
    @Override public void peltaRia$nativeSpeed(float value) { ((HellBlast) (Object) this).getEntityData().set(peltaRia$NATIVE_SPEED, value); }
    /**
     * These plain accessors skip all checks, so null clears the stored value.
     */
    @Override public ExecutionSession<?> peltaRia$session() { return peltaRia$session; }
    @Override public void peltaRia$session(ExecutionSession<?> session) { peltaRia$session = session; }
    /**
     * Becomes a public method on the blast, returning the stored carrier, or null until one is
     * set.
     */
    public EntityProjectileSpell confluxTrajectory() { return peltaRia$trajectory; }
    @Override public void peltaRia$trajectory(EntityProjectileSpell carrier) { peltaRia$trajectory = carrier; }
    /**
     * Nothing here clears impacting or handlingHit; once set true they stay true until a caller
     * sets them false.
     */
    @Override public boolean peltaRia$impacting() { return peltaRia$impacting; }
    @Override public void peltaRia$impacting(boolean value) { peltaRia$impacting = value; }
    @Override public boolean peltaRia$handlingHit() { return peltaRia$handlingHit; }
    @Override public void peltaRia$handlingHit(boolean value) { peltaRia$handlingHit = value; }
}
