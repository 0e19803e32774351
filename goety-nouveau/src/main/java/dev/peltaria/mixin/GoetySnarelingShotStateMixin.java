/*
 * Adds the ManagedBolt cast state to Goety's snareling shot. The managed flag, the Ars flag, the
 * speed multiplier and the native speed are stored in synced entity data that is registered at the
 * tail of defineSynchedData. Because of this, getters on a client reflect what the server last
 * set. The session, the trajectory carrier and the impacting and hit-handling flags are plain
 * fields that are not networked, so each side sees only its own writes. Every synced accessor
 * depends on those four keys being defined before first use.
 */
package dev.peltaria.mixin;

import com.Polarice3.Goety.common.entities.projectiles.SnarelingShot;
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
 * Adds synced cast state to Goety's {@link SnarelingShot}.
 */
@Mixin(value = SnarelingShot.class, remap = false)
public abstract class GoetySnarelingShotStateMixin implements ManagedBolt {

    /**
     * Ids come from defineId in static-initializer order for SnarelingShot. The ids line up
     * between server and client only when both run the same declarations in the same order.
     */
    @Unique
    private static final EntityDataAccessor<Boolean> peltaRia$DRIVEN =
            SynchedEntityData.defineId(SnarelingShot.class, EntityDataSerializers.BOOLEAN);
    /**
     * Kept outside the synced data, so changing this flag on one side is not seen on the other; it
     * starts false.
     */
    @Unique
    private boolean peltaRia$impacting;
    @Unique
    private boolean peltaRia$handlingHit;

    @Unique
    private static final EntityDataAccessor<Boolean> peltaRia$ARS_DRIVEN =
            SynchedEntityData.defineId(SnarelingShot.class, EntityDataSerializers.BOOLEAN);
    @Unique
    private static final EntityDataAccessor<Float> peltaRia$SPEED =
            SynchedEntityData.defineId(SnarelingShot.class, EntityDataSerializers.FLOAT);
    @Unique
    private static final EntityDataAccessor<Float> peltaRia$NATIVE_SPEED =
            SynchedEntityData.defineId(SnarelingShot.class, EntityDataSerializers.FLOAT);
    @Unique
    private ExecutionSession<?> peltaRia$session;
    @Unique
    private EntityProjectileSpell peltaRia$trajectory;

    /**
     * Injected at the end of defineSynchedData so the shot's own entries are defined first. Every
     * key the accessors below use must be defined here exactly once for each entity.
     */
    @Inject(method = "defineSynchedData", at = @At("TAIL"))
    private void peltaRia$define(SynchedEntityData.Builder builder, CallbackInfo ci) {
        builder.define(this.peltaRia$DRIVEN, false);
        builder.define(this.peltaRia$ARS_DRIVEN, false);
        // The multiplier defaults to 1.0, which leaves speed as it is until set, and the native
        // speed defaults to 0.0.
        builder.define(this.peltaRia$SPEED, 1.0F);
        builder.define(this.peltaRia$NATIVE_SPEED, 0.0F);
    }

    @Override
    public boolean peltaRia$managed() {
        // Casting through Object reaches the target's getEntityData(), because the mixin type is
        // not declared as a SnarelingShot.
        return ((SnarelingShot) (Object) this).getEntityData().get(peltaRia$DRIVEN);
    }

    /**
     * When called on the server with a new value, the change is queued for tracking clients. A
     * client-side call alters only that client's copy.
     */
    @Override
    public void peltaRia$managed(boolean value) {
        ((SnarelingShot) (Object) this).getEntityData().set(peltaRia$DRIVEN, value);
    }

    @Override
    public boolean peltaRia$arsDriven() {
        return ((SnarelingShot) (Object) this).getEntityData().get(peltaRia$ARS_DRIVEN);
    }

    @Override
    public void peltaRia$arsDriven(boolean value) {
        ((SnarelingShot) (Object) this).getEntityData().set(peltaRia$ARS_DRIVEN, value);
    }

    /**
     * Returns 1.0 until something has written a multiplier, because of the default set in
     * peltaRia$define.
     */
    @Override
    public float peltaRia$speedMultiplier() {
        return ((SnarelingShot) (Object) this).getEntityData().get(peltaRia$SPEED);
    }

    @Override
    public void peltaRia$speedMultiplier(float value) {
        ((SnarelingShot) (Object) this).getEntityData().set(peltaRia$SPEED, value);
    }

    @Override
    public float peltaRia$nativeSpeed() {
        return ((SnarelingShot) (Object) this).getEntityData().get(peltaRia$NATIVE_SPEED);
    }

    @Override
    public void peltaRia$nativeSpeed(float value) {
        ((SnarelingShot) (Object) this).getEntityData().set(peltaRia$NATIVE_SPEED, value);
    }

    /**
     * Held only on this object and not replicated; reads null wherever no session was assigned.
     */
    @Override
    public ExecutionSession<?> peltaRia$session() {
        return this.peltaRia$session;
    }

    @Override
    public void peltaRia$session(ExecutionSession<?> session) {
        this.peltaRia$session = session;
    }

    /**
     * Gives null until a carrier is set through peltaRia$trajectory.
     */
    public EntityProjectileSpell confluxTrajectory() {
        return this.peltaRia$trajectory;
    }

    /**
     * No null check is made, so passing null clears the carrier and confluxTrajectory returns
     * null.
     */
    @Override
    public void peltaRia$trajectory(EntityProjectileSpell carrier) {
        this.peltaRia$trajectory = carrier;
    }

    @Override
    public boolean peltaRia$impacting() {
        return this.peltaRia$impacting;
    }

    @Override
    public void peltaRia$impacting(boolean value) {
        this.peltaRia$impacting = value;
    }

    @Override
    public boolean peltaRia$handlingHit() {
        return this.peltaRia$handlingHit;
    }

    @Override
    public void peltaRia$handlingHit(boolean value) {
        this.peltaRia$handlingHit = value;
    }
}
