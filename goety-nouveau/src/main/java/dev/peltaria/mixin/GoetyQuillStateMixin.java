/*
 * Mixes the ManagedBolt cast state into Goety's poison quill projectile. Four values live in the
 * entity's synced data: the managed flag, the Ars flag, the speed multiplier and the native speed.
 * They are registered at the end of defineSynchedData, so values written on the server reach
 * tracking clients. The session, the trajectory carrier and the two hit flags are ordinary fields
 * that stay on whichever side writes them. Each synced getter and setter goes through
 * getEntityData() with the static keys, so they rely on the registration having run.
 */
package dev.peltaria.mixin;

import com.Polarice3.Goety.common.entities.projectiles.PoisonQuill;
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
 * Adds synced cast state to Goety's {@link PoisonQuill}.
 */
@Mixin(value = PoisonQuill.class, remap = false)
public abstract class GoetyQuillStateMixin implements ManagedBolt {

    /**
     * Accessor ids are allocated per class in the order these static initializers run. Server and
     * client therefore agree on the ids only while both load the same declarations in the same
     * order.
     */
    @Unique
    private static final EntityDataAccessor<Boolean> peltaRia$DRIVEN =
            SynchedEntityData.defineId(PoisonQuill.class, EntityDataSerializers.BOOLEAN);
    /**
     * Unsynced flag: each new quill starts with it false, and a write is visible only on the side
     * that made it.
     */
    @Unique
    private boolean peltaRia$impacting;
    @Unique
    private boolean peltaRia$handlingHit;

    @Unique
    private static final EntityDataAccessor<Boolean> peltaRia$ARS_DRIVEN =
            SynchedEntityData.defineId(PoisonQuill.class, EntityDataSerializers.BOOLEAN);
    @Unique
    private static final EntityDataAccessor<Float> peltaRia$SPEED =
            SynchedEntityData.defineId(PoisonQuill.class, EntityDataSerializers.FLOAT);
    @Unique
    private static final EntityDataAccessor<Float> peltaRia$NATIVE_SPEED =
            SynchedEntityData.defineId(PoisonQuill.class, EntityDataSerializers.FLOAT);
    @Unique
    private ExecutionSession<?> peltaRia$session;
    @Unique
    private EntityProjectileSpell peltaRia$trajectory;

    /**
     * Runs at TAIL so the quill's own entries are defined first. Each of the four keys must be
     * defined here once before any getter or setter below reads or writes it.
     */
    @Inject(method = "defineSynchedData", at = @At("TAIL"))
    private void peltaRia$define(SynchedEntityData.Builder builder, CallbackInfo ci) {
        builder.define(this.peltaRia$DRIVEN, false);
        builder.define(this.peltaRia$ARS_DRIVEN, false);
        // A 1.0 multiplier leaves the speed unchanged until a caller sets one, while the native
        // speed reads 0.0 until it is recorded.
        builder.define(this.peltaRia$SPEED, 1.0F);
        builder.define(this.peltaRia$NATIVE_SPEED, 0.0F);
    }

    @Override
    public boolean peltaRia$managed() {
        // The cast through Object is needed because the mixin class is not statically a
        // PoisonQuill, though at runtime this is the quill.
        return ((PoisonQuill) (Object) this).getEntityData().get(peltaRia$DRIVEN);
    }

    /**
     * A write on the server sends the new value to tracking clients; a write on the client changes
     * only its local copy.
     */
    @Override
    public void peltaRia$managed(boolean value) {
        ((PoisonQuill) (Object) this).getEntityData().set(peltaRia$DRIVEN, value);
    }

    @Override
    public boolean peltaRia$arsDriven() {
        return ((PoisonQuill) (Object) this).getEntityData().get(peltaRia$ARS_DRIVEN);
    }

    @Override
    public void peltaRia$arsDriven(boolean value) {
        ((PoisonQuill) (Object) this).getEntityData().set(peltaRia$ARS_DRIVEN, value);
    }

    @Override
    public float peltaRia$speedMultiplier() {
        return ((PoisonQuill) (Object) this).getEntityData().get(peltaRia$SPEED);
    }

    @Override
    public void peltaRia$speedMultiplier(float value) {
        ((PoisonQuill) (Object) this).getEntityData().set(peltaRia$SPEED, value);
    }

    @Override
    public float peltaRia$nativeSpeed() {
        return ((PoisonQuill) (Object) this).getEntityData().get(peltaRia$NATIVE_SPEED);
    }

    @Override
    public void peltaRia$nativeSpeed(float value) {
        ((PoisonQuill) (Object) this).getEntityData().set(peltaRia$NATIVE_SPEED, value);
    }

    /**
     * The session is a plain reference kept on this instance only, so a client-side quill reads
     * null unless something sets it there.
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
     * Null until peltaRia$trajectory has been given a carrier.
     */
    public EntityProjectileSpell confluxTrajectory() {
        return this.peltaRia$trajectory;
    }

    /**
     * Stores the carrier without a null check, so passing null makes confluxTrajectory return null
     * again.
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
