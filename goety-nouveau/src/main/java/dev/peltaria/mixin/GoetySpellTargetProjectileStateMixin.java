/*
 * Equips Goety's spell target projectile with the ManagedBolt state shared by the other projectile
 * mixins. The managed flag, the Ars flag, the speed multiplier and the native speed are synced
 * entity data, defined when the entity builds its data. Server-side writes to them therefore
 * propagate to clients that track the projectile. The session, the trajectory carrier and the two
 * hit flags are unsynced instance fields visible only on the side that sets them. The synced
 * getters and setters all resolve through getEntityData() using the static accessor keys.
 */
package dev.peltaria.mixin;

import com.Polarice3.Goety.common.entities.projectiles.SpellTargetProjectile;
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
 * Adds synced cast state to Goety's {@link SpellTargetProjectile}.
 */
@Mixin(value = SpellTargetProjectile.class, remap = false)
public abstract class GoetySpellTargetProjectileStateMixin implements ManagedBolt {

    /**
     * Each defineId call takes the next id registered for SpellTargetProjectile, in the order the
     * static initializers run. Moving a declaration changes the ids of all keys after it.
     */
    @Unique
    private static final EntityDataAccessor<Boolean> peltaRia$DRIVEN =
            SynchedEntityData.defineId(SpellTargetProjectile.class, EntityDataSerializers.BOOLEAN);
    /**
     * Unsynced boolean; it defaults to false on every instance, and a change is seen only by the
     * side that writes it.
     */
    @Unique
    private boolean peltaRia$impacting;
    @Unique
    private boolean peltaRia$handlingHit;

    @Unique
    private static final EntityDataAccessor<Boolean> peltaRia$ARS_DRIVEN =
            SynchedEntityData.defineId(SpellTargetProjectile.class, EntityDataSerializers.BOOLEAN);
    @Unique
    private static final EntityDataAccessor<Float> peltaRia$SPEED =
            SynchedEntityData.defineId(SpellTargetProjectile.class, EntityDataSerializers.FLOAT);
    @Unique
    private static final EntityDataAccessor<Float> peltaRia$NATIVE_SPEED =
            SynchedEntityData.defineId(SpellTargetProjectile.class, EntityDataSerializers.FLOAT);
    @Unique
    private ExecutionSession<?> peltaRia$session;
    @Unique
    private EntityProjectileSpell peltaRia$trajectory;

    /**
     * At TAIL the projectile's existing entries are already defined, and these four are appended
     * after them. Getters and setters below would fail on an entity whose builder never received
     * these keys.
     */
    @Inject(method = "defineSynchedData", at = @At("TAIL"))
    private void peltaRia$define(SynchedEntityData.Builder builder, CallbackInfo ci) {
        builder.define(this.peltaRia$DRIVEN, false);
        builder.define(this.peltaRia$ARS_DRIVEN, false);
        // Starting the multiplier at 1.0 keeps the base speed until a caller changes it; the
        // native speed starts at 0.0.
        builder.define(this.peltaRia$SPEED, 1.0F);
        builder.define(this.peltaRia$NATIVE_SPEED, 0.0F);
    }

    @Override
    public boolean peltaRia$managed() {
        // The mixin class is not statically a SpellTargetProjectile, so the double cast is what
        // gives access to getEntityData() on the real entity.
        return ((SpellTargetProjectile) (Object) this).getEntityData().get(peltaRia$DRIVEN);
    }

    /**
     * A server-side write that differs from the stored value is sent to tracking clients; writing
     * on the client does not reach the server.
     */
    @Override
    public void peltaRia$managed(boolean value) {
        ((SpellTargetProjectile) (Object) this).getEntityData().set(peltaRia$DRIVEN, value);
    }

    @Override
    public boolean peltaRia$arsDriven() {
        return ((SpellTargetProjectile) (Object) this).getEntityData().get(peltaRia$ARS_DRIVEN);
    }

    @Override
    public void peltaRia$arsDriven(boolean value) {
        ((SpellTargetProjectile) (Object) this).getEntityData().set(peltaRia$ARS_DRIVEN, value);
    }

    @Override
    public float peltaRia$speedMultiplier() {
        return ((SpellTargetProjectile) (Object) this).getEntityData().get(peltaRia$SPEED);
    }

    @Override
    public void peltaRia$speedMultiplier(float value) {
        ((SpellTargetProjectile) (Object) this).getEntityData().set(peltaRia$SPEED, value);
    }

    @Override
    public float peltaRia$nativeSpeed() {
        return ((SpellTargetProjectile) (Object) this).getEntityData().get(peltaRia$NATIVE_SPEED);
    }

    @Override
    public void peltaRia$nativeSpeed(float value) {
        ((SpellTargetProjectile) (Object) this).getEntityData().set(peltaRia$NATIVE_SPEED, value);
    }

    /**
     * Lives only in this instance's field and is never replicated; returns null on any side that
     * never set it.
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
     * Null unless peltaRia$trajectory has stored a carrier.
     */
    public EntityProjectileSpell confluxTrajectory() {
        return this.peltaRia$trajectory;
    }

    /**
     * Replaces any stored carrier; calling it with null returns confluxTrajectory to null.
     */
    @Override
    public void peltaRia$trajectory(EntityProjectileSpell carrier) {
        this.peltaRia$trajectory = carrier;
    }

    /**
     * A plain field read with no network involvement, so the result reflects only writes made on
     * the current side.
     */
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
