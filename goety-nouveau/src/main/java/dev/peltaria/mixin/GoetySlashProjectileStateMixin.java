/*
 * Gives Goety's slash projectile the same ManagedBolt state used by the other projectile mixins.
 * The managed flag, the Ars flag, the speed multiplier and the native speed are kept as synced
 * entity data, so server writes are replicated to clients watching the entity. The execution
 * session, the Ars trajectory carrier, the impacting flag and the hit-handling flag are held as
 * ordinary instance fields and are never sent over the network. The synced accessors only work
 * once peltaRia$define has added the four keys during the entity's data setup.
 */
package dev.peltaria.mixin;

import com.Polarice3.Goety.common.entities.projectiles.SlashProjectile;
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
 * Adds synced cast state to Goety's {@link SlashProjectile}.
 */
@Mixin(value = SlashProjectile.class, remap = false)
public abstract class GoetySlashProjectileStateMixin implements ManagedBolt {

    /**
     * defineId hands out the next free id for SlashProjectile in class-initialization order.
     * Reordering or inserting keys shifts every later id, and both sides must run the same code
     * for the ids to match.
     */
    @Unique
    private static final EntityDataAccessor<Boolean> peltaRia$DRIVEN =
            SynchedEntityData.defineId(SlashProjectile.class, EntityDataSerializers.BOOLEAN);
    /**
     * Local-only state that is not part of the synced data; both flags begin false for each new
     * projectile.
     */
    @Unique
    private boolean peltaRia$impacting;
    @Unique
    private boolean peltaRia$handlingHit;

    @Unique
    private static final EntityDataAccessor<Boolean> peltaRia$ARS_DRIVEN =
            SynchedEntityData.defineId(SlashProjectile.class, EntityDataSerializers.BOOLEAN);
    @Unique
    private static final EntityDataAccessor<Float> peltaRia$SPEED =
            SynchedEntityData.defineId(SlashProjectile.class, EntityDataSerializers.FLOAT);
    @Unique
    private static final EntityDataAccessor<Float> peltaRia$NATIVE_SPEED =
            SynchedEntityData.defineId(SlashProjectile.class, EntityDataSerializers.FLOAT);
    @Unique
    private ExecutionSession<?> peltaRia$session;
    @Unique
    private EntityProjectileSpell peltaRia$trajectory;

    /**
     * Appended after the projectile's own definitions, so its entries keep their ids and these
     * four follow them. A key read before it is defined here, or defined twice, is an error in
     * SynchedEntityData.
     */
    @Inject(method = "defineSynchedData", at = @At("TAIL"))
    private void peltaRia$define(SynchedEntityData.Builder builder, CallbackInfo ci) {
        builder.define(this.peltaRia$DRIVEN, false);
        builder.define(this.peltaRia$ARS_DRIVEN, false);
        // The neutral 1.0 default means an unset multiplier does not change speed; the native
        // speed starts at 0.0.
        builder.define(this.peltaRia$SPEED, 1.0F);
        builder.define(this.peltaRia$NATIVE_SPEED, 0.0F);
    }

    @Override
    public boolean peltaRia$managed() {
        // The double cast lets mixin code call the target's methods, since at runtime this object
        // is the SlashProjectile itself.
        return ((SlashProjectile) (Object) this).getEntityData().get(peltaRia$DRIVEN);
    }

    /**
     * set() marks the entry dirty only when the value changes, and the server then sends it to
     * clients; client-side writes stay local.
     */
    @Override
    public void peltaRia$managed(boolean value) {
        ((SlashProjectile) (Object) this).getEntityData().set(peltaRia$DRIVEN, value);
    }

    @Override
    public boolean peltaRia$arsDriven() {
        return ((SlashProjectile) (Object) this).getEntityData().get(peltaRia$ARS_DRIVEN);
    }

    @Override
    public void peltaRia$arsDriven(boolean value) {
        ((SlashProjectile) (Object) this).getEntityData().set(peltaRia$ARS_DRIVEN, value);
    }

    @Override
    public float peltaRia$speedMultiplier() {
        return ((SlashProjectile) (Object) this).getEntityData().get(peltaRia$SPEED);
    }

    @Override
    public void peltaRia$speedMultiplier(float value) {
        ((SlashProjectile) (Object) this).getEntityData().set(peltaRia$SPEED, value);
    }

    @Override
    public float peltaRia$nativeSpeed() {
        return ((SlashProjectile) (Object) this).getEntityData().get(peltaRia$NATIVE_SPEED);
    }

    @Override
    public void peltaRia$nativeSpeed(float value) {
        ((SlashProjectile) (Object) this).getEntityData().set(peltaRia$NATIVE_SPEED, value);
    }

    /**
     * Not synced, so only the side that called the setter holds a session; elsewhere this returns
     * null.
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
     * Returns null if peltaRia$trajectory was never called.
     */
    public EntityProjectileSpell confluxTrajectory() {
        return this.peltaRia$trajectory;
    }

    /**
     * Overwrites any earlier carrier; a null argument resets confluxTrajectory to null.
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
