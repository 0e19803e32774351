/*
 * Adds ManagedBolt state to Goety's throwable fungus. The managed flag, ARS-driven flag, speed
 * multiplier and native speed are synced entity data keys, registered at the tail of
 * defineSynchedData, so the getters read the entity's synced copy and a setter called on the
 * server propagates to tracking clients. The session, trajectory carrier, impacting flag and
 * handling-hit flag are ordinary instance fields that stay on whichever side assigns them. None of
 * the accessors checks its argument, so any range or ordering rule is left to callers.
 */
package dev.peltaria.mixin;

import com.Polarice3.Goety.common.entities.projectiles.ThrowableFungus;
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

/**
 * {@link ThrowableFungus}: managed-bolt state for Goety's throwable fungus.
 * The flags and speeds are synced entity data; the session, trajectory and
 * hit flags are server-side fields.
 */
@Mixin(value = ThrowableFungus.class, remap = false)
public abstract class GoetyThrowableFungusStateMixin implements ManagedBolt {

    /**
     * The key ids are assigned by defineId against ThrowableFungus at class load. Each key needs a
     * matching define call in peltaRia$define, or getEntityData cannot get or set it for this
     * entity.
     */
    @Unique
    private static final EntityDataAccessor<Boolean> peltaRia$DRIVEN =
            SynchedEntityData.defineId(ThrowableFungus.class, EntityDataSerializers.BOOLEAN);

    /**
     * This is not synced data, so an assignment on the server is not sent to the client by
     * anything in this class, and the reverse holds too.
     */
    @Unique
    private boolean peltaRia$impacting;

    @Unique
    private boolean peltaRia$handlingHit;

    @Unique
    private static final EntityDataAccessor<Boolean> peltaRia$ARS_DRIVEN =
            SynchedEntityData.defineId(ThrowableFungus.class, EntityDataSerializers.BOOLEAN);

    @Unique
    private static final EntityDataAccessor<Float> peltaRia$SPEED =
            SynchedEntityData.defineId(ThrowableFungus.class, EntityDataSerializers.FLOAT);

    @Unique
    private static final EntityDataAccessor<Float> peltaRia$NATIVE_SPEED =
            SynchedEntityData.defineId(ThrowableFungus.class, EntityDataSerializers.FLOAT);

    /**
     * The session and the carrier are held only as in-memory references; this class writes neither
     * of them into entity data.
     */
    @Unique
    private ExecutionSession<?> peltaRia$session;

    @Unique
    private EntityProjectileSpell peltaRia$trajectory;

    @Inject(method = "defineSynchedData", at = @At("TAIL"))
    private void peltaRia$define(SynchedEntityData.Builder builder, CallbackInfo ci) {
        // Both booleans default to false, so a freshly created fungus reports itself as neither
        // managed nor ARS-driven until a setter changes that.
        builder.define(peltaRia$DRIVEN, false);
        builder.define(peltaRia$ARS_DRIVEN, false);
        // The multiplier starts at 1.0, the value at which ManagedCustomTravelMixin leaves travel
        // unscaled. The native speed starts at 0.0.
        builder.define(peltaRia$SPEED, 1.0F);
        builder.define(peltaRia$NATIVE_SPEED, 0.0F);
    }

    @Override
    public boolean peltaRia$managed() {
        // The cast through Object is needed because the mixin class does not extend
        // ThrowableFungus at compile time; at runtime this is the fungus entity.
        return ((ThrowableFungus) (Object) this).getEntityData().get(peltaRia$DRIVEN);
    }

    /**
     * Writing synced data on the server marks the value for sending to tracking clients; a write
     * made on a client alone is not sent to the server.
     */
    @Override
    public void peltaRia$managed(boolean value) {
        ((ThrowableFungus) (Object) this).getEntityData().set(peltaRia$DRIVEN, value);
    }

    @Override
    public boolean peltaRia$arsDriven() {
        return ((ThrowableFungus) (Object) this).getEntityData().get(peltaRia$ARS_DRIVEN);
    }

    @Override
    public void peltaRia$arsDriven(boolean value) {
        ((ThrowableFungus) (Object) this).getEntityData().set(peltaRia$ARS_DRIVEN, value);
    }

    @Override
    public float peltaRia$speedMultiplier() {
        return ((ThrowableFungus) (Object) this).getEntityData().get(peltaRia$SPEED);
    }

    @Override
    public void peltaRia$speedMultiplier(float value) {
        ((ThrowableFungus) (Object) this).getEntityData().set(peltaRia$SPEED, value);
    }

    @Override
    public float peltaRia$nativeSpeed() {
        return ((ThrowableFungus) (Object) this).getEntityData().get(peltaRia$NATIVE_SPEED);
    }

    @Override
    public void peltaRia$nativeSpeed(float value) {
        ((ThrowableFungus) (Object) this).getEntityData().set(peltaRia$NATIVE_SPEED, value);
    }

    @Override
    public ExecutionSession<?> peltaRia$session() {
        return peltaRia$session;
    }

    @Override
    public void peltaRia$session(ExecutionSession<?> session) {
        peltaRia$session = session;
    }

    /**
     * Returns the carrier stored by peltaRia$trajectory, or null if none has been stored yet.
     */
    public com.hollingsworth.arsnouveau.common.entity.EntityProjectileSpell confluxTrajectory() {
        return peltaRia$trajectory;
    }

    @Override
    public void peltaRia$trajectory(com.hollingsworth.arsnouveau.common.entity.EntityProjectileSpell carrier) {
        peltaRia$trajectory = carrier;
    }

    @Override
    public boolean peltaRia$impacting() {
        return peltaRia$impacting;
    }

    @Override
    public void peltaRia$impacting(boolean value) {
        peltaRia$impacting = value;
    }

    @Override
    public boolean peltaRia$handlingHit() {
        return peltaRia$handlingHit;
    }

    @Override
    public void peltaRia$handlingHit(boolean value) {
        peltaRia$handlingHit = value;
    }
}
