/*
 * Gives LightProjectile the same ManagedBolt state as the other Goety projectiles. The managed and
 * Ars-driven flags, the speed multiplier and the native speed are synced entity data defined in
 * the defineSynchedData override, and their getters and setters go through getEntityData. The
 * session, the carrier and the impact flags are unsynced fields. The mixin extends Arrow only so
 * that it can override defineSynchedData and call super.
 */
package dev.peltaria.mixin;

import com.Polarice3.Goety.common.entities.projectiles.LightProjectile;
import com.hollingsworth.arsnouveau.common.entity.EntityProjectileSpell;

import dev.arsconflux.api.execution.ExecutionSession;
import dev.peltaria.casting.ManagedBolt;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

/**
 * {@link LightProjectile} is an {@link net.minecraft.world.entity.projectile.Arrow}, not a
 * {@code WaterHurtingProjectile}, so the hooks in {@link GoetyMovementMixin} don't reach it. This mixin
 * gives it the same synced state, registered through its own {@code defineSynchedData} override.
 */
@Mixin(value = LightProjectile.class, remap = false)
public abstract class GoetyLightProjectileStateMixin extends Arrow implements ManagedBolt {
    @Unique
    private static final EntityDataAccessor<Boolean> peltaRia$DRIVEN =
            SynchedEntityData.defineId(LightProjectile.class, EntityDataSerializers.BOOLEAN);
    /**
     * Local to each side and false at creation; set only through peltaRia$impacting(boolean).
     */
    @Unique
    private boolean peltaRia$impacting;
    @Unique
    private boolean peltaRia$handlingHit;

    /**
     * Ids come from LightProjectile's class, so they follow the entries Arrow and its parents have
     * already taken.
     */
    @Unique
    private static final EntityDataAccessor<Boolean> peltaRia$ARS_DRIVEN =
            SynchedEntityData.defineId(LightProjectile.class, EntityDataSerializers.BOOLEAN);
    /**
     * Synced float that defaults to 1.0 in defineSynchedData; nothing in this class reads it apart
     * from its getter.
     */
    @Unique
    private static final EntityDataAccessor<Float> peltaRia$SPEED =
            SynchedEntityData.defineId(LightProjectile.class, EntityDataSerializers.FLOAT);
    @Unique
    private static final EntityDataAccessor<Float> peltaRia$NATIVE_SPEED =
            SynchedEntityData.defineId(LightProjectile.class, EntityDataSerializers.FLOAT);
    /**
     * Holds the session assigned by the casting code; null until set and never synced.
     */
    @Unique
    private ExecutionSession<?> peltaRia$session;
    /**
     * Set only through peltaRia$trajectory(EntityProjectileSpell); read back through
     * confluxTrajectory.
     */
    @Unique
    private EntityProjectileSpell peltaRia$trajectory;

    /**
     * Extending Arrow requires a constructor that calls super, so this one only passes its
     * arguments on.
     */
    protected GoetyLightProjectileStateMixin(EntityType<? extends Arrow> type, Level world) {
        super(type, world);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        // The super call must come first, so that Arrow's entries are defined; without it, reading
        // any of Arrow's own data would throw.
        super.defineSynchedData(builder);
        // Same defaults as on the other bolts: unmanaged and not Ars-driven, a multiplier of 1.0
        // and a native speed of 0.
        builder.define(GoetyLightProjectileStateMixin.peltaRia$DRIVEN, false);
        builder.define(GoetyLightProjectileStateMixin.peltaRia$ARS_DRIVEN, false);
        builder.define(GoetyLightProjectileStateMixin.peltaRia$SPEED, 1.0f);
        builder.define(GoetyLightProjectileStateMixin.peltaRia$NATIVE_SPEED, 0.0f);
    }

    @Override
    public boolean peltaRia$managed() {
        // Reads the synced flag, so on a client it reflects the server's value once that update
        // arrives.
        return ((LightProjectile) (Object) this).getEntityData().get(peltaRia$DRIVEN);
    }

    @Override
    public void peltaRia$managed(boolean value) {
        ((LightProjectile) (Object) this).getEntityData().set(peltaRia$DRIVEN, value);
    }

    @Override
    public boolean peltaRia$arsDriven() {
        return ((LightProjectile) (Object) this).getEntityData().get(peltaRia$ARS_DRIVEN);
    }

    @Override
    public void peltaRia$arsDriven(boolean value) {
        ((LightProjectile) (Object) this).getEntityData().set(peltaRia$ARS_DRIVEN, value);
    }

    @Override
    public float peltaRia$speedMultiplier() {
        return ((LightProjectile) (Object) this).getEntityData().get(peltaRia$SPEED);
    }

    @Override
    public void peltaRia$speedMultiplier(float value) {
        ((LightProjectile) (Object) this).getEntityData().set(peltaRia$SPEED, value);
    }

    @Override
    public float peltaRia$nativeSpeed() {
        return ((LightProjectile) (Object) this).getEntityData().get(peltaRia$NATIVE_SPEED);
    }

    @Override
    public void peltaRia$nativeSpeed(float value) {
        ((LightProjectile) (Object) this).getEntityData().set(peltaRia$NATIVE_SPEED, value);
    }

    @Override
    public ExecutionSession<?> peltaRia$session() {
        return peltaRia$session;
    }

    @Override
    public void peltaRia$session(ExecutionSession<?> session) {
        // Overwrites any earlier session; passing null clears it.
        this.peltaRia$session = session;
    }

    /**
     * Reads the carrier stored by peltaRia$trajectory. It is null until one is set.
     */
    public EntityProjectileSpell confluxTrajectory() {
        return peltaRia$trajectory;
    }

    @Override
    public void peltaRia$trajectory(EntityProjectileSpell carrier) {
        // Replaces the previous carrier; passing null makes confluxTrajectory return null.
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
