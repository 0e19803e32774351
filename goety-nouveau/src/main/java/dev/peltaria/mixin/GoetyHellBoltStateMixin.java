/*
 * Gives HellBolt entities the ManagedBolt state that the casting code and GoetyMovementMixin use
 * to steer a bolt. The managed flag, the Ars-driven flag, the speed multiplier and the native
 * speed live in synced entity data, registered by peltaRia$define when the entity builds its data.
 * The getter and setter pairs for them go through getEntityData, so a value set on the server also
 * reaches clients. The session, the carrier and the two impact flags are plain fields, so each
 * side keeps its own copy.
 */
package dev.peltaria.mixin;

import com.Polarice3.Goety.common.entities.projectiles.HellBolt;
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

@Mixin(value = HellBolt.class, remap = false)
public abstract class GoetyHellBoltStateMixin implements ManagedBolt {
    /**
     * Allocated against HellBolt so the id follows HellBolt's own entries. Every accessor needs a
     * matching define call in peltaRia$define, or reading it throws.
     */
    @Unique
    private static final EntityDataAccessor<Boolean> peltaRia$DRIVEN =
            SynchedEntityData.defineId(HellBolt.class, EntityDataSerializers.BOOLEAN);
    /**
     * Plain field, not synced: it starts false on every new bolt and changes only through
     * peltaRia$impacting(boolean).
     */
    @Unique
    private boolean peltaRia$impacting;
    @Unique
    private boolean peltaRia$handlingHit;

    @Unique
    private static final EntityDataAccessor<Boolean> peltaRia$ARS_DRIVEN =
            SynchedEntityData.defineId(HellBolt.class, EntityDataSerializers.BOOLEAN);
    /**
     * GoetyMovementMixin applies this multiplier around Goety's travel step; with 2.0 the velocity
     * is halved before travel, then the move and the velocity are doubled after it.
     */
    @Unique
    private static final EntityDataAccessor<Float> peltaRia$SPEED =
            SynchedEntityData.defineId(HellBolt.class, EntityDataSerializers.FLOAT);
    /**
     * While the bolt is managed and is a SpellHurtingProjectile, this is copied into boltSpeed at
     * the head of every tick.
     */
    @Unique
    private static final EntityDataAccessor<Float> peltaRia$NATIVE_SPEED =
            SynchedEntityData.defineId(HellBolt.class, EntityDataSerializers.FLOAT);
    /**
     * Holds the session the casting code assigns. It is null until
     * peltaRia$session(ExecutionSession) is called, and it is never synced.
     */
    @Unique
    private ExecutionSession<?> peltaRia$session;
    @Unique
    private EntityProjectileSpell peltaRia$trajectory;

    /**
     * Runs at TAIL, after HellBolt has defined its own entries, so these four entries follow them
     * in the same builder.
     */
    @Inject(method = "defineSynchedData", at = @At("TAIL"))
    private void peltaRia$define(SynchedEntityData.Builder builder, CallbackInfo ci) {
        // Defaults to false, so a fresh bolt is unmanaged and every movement hook returns early
        // for it.
        builder.define(GoetyHellBoltStateMixin.peltaRia$DRIVEN, false);
        builder.define(GoetyHellBoltStateMixin.peltaRia$ARS_DRIVEN, false);
        // With the default of 1.0 the travel hooks skip scaling entirely.
        builder.define(GoetyHellBoltStateMixin.peltaRia$SPEED, 1.0f);
        // If a bolt is marked managed while this is still 0, a SpellHurtingProjectile bolt gets
        // boltSpeed 0 on its next tick.
        builder.define(GoetyHellBoltStateMixin.peltaRia$NATIVE_SPEED, 0.0f);
    }

    @Override
    public boolean peltaRia$managed() {
        // Reads the synced value, so on a client it shows the server's last setting once that
        // update has arrived.
        return ((HellBolt) (Object) this).getEntityData().get(peltaRia$DRIVEN);
    }

    @Override
    public void peltaRia$managed(boolean value) {
        ((HellBolt) (Object) this).getEntityData().set(peltaRia$DRIVEN, value);
    }

    @Override
    public boolean peltaRia$arsDriven() {
        return ((HellBolt) (Object) this).getEntityData().get(peltaRia$ARS_DRIVEN);
    }

    @Override
    public void peltaRia$arsDriven(boolean value) {
        ((HellBolt) (Object) this).getEntityData().set(peltaRia$ARS_DRIVEN, value);
    }

    @Override
    public float peltaRia$speedMultiplier() {
        return ((HellBolt) (Object) this).getEntityData().get(peltaRia$SPEED);
    }

    @Override
    public void peltaRia$speedMultiplier(float value) {
        ((HellBolt) (Object) this).getEntityData().set(peltaRia$SPEED, value);
    }

    @Override
    public float peltaRia$nativeSpeed() {
        return ((HellBolt) (Object) this).getEntityData().get(peltaRia$NATIVE_SPEED);
    }

    @Override
    public void peltaRia$nativeSpeed(float value) {
        ((HellBolt) (Object) this).getEntityData().set(peltaRia$NATIVE_SPEED, value);
    }

    @Override
    public ExecutionSession<?> peltaRia$session() {
        return peltaRia$session;
    }

    @Override
    public void peltaRia$session(ExecutionSession<?> session) {
        this.peltaRia$session = session;
    }

    /**
     * Reads the carrier stored by peltaRia$trajectory. It is null until one is set.
     */
    public EntityProjectileSpell confluxTrajectory() {
        return peltaRia$trajectory;
    }

    /**
     * Replaces any earlier carrier; passing null makes confluxTrajectory return null again.
     */
    @Override
    public void peltaRia$trajectory(EntityProjectileSpell carrier) {
        this.peltaRia$trajectory = carrier;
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
