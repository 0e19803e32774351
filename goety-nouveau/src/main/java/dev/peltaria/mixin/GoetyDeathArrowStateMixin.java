/*
 * Mixes ManagedBolt state into DeathArrow. The managed flag, the Ars-driven flag, the speed
 * multiplier and the native speed live in synched entity data, so values set on the server reach
 * clients. The session, the trajectory carrier and the impacting and handlingHit latches are plain
 * fields that stay on whichever side set them. Because the mixin extends Arrow, it overrides
 * defineSynchedData and calls super instead of injecting into it.
 */
package dev.peltaria.mixin;

import com.Polarice3.Goety.common.entities.projectiles.DeathArrow;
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
 * {@link ManagedBolt} state for Goety's Death Arrow: synced managed/Ars-driven flags and speeds,
 * plus the session, trajectory carrier and the impact/hit-handling latches.
 */
@Mixin(value = DeathArrow.class, remap = false)
public abstract class GoetyDeathArrowStateMixin extends Arrow implements ManagedBolt {
    /**
     * Exists so the class compiles as an Arrow subclass.
     */
    protected GoetyDeathArrowStateMixin(EntityType<? extends Arrow> type, Level world) {
        super(type, world);
    }

    /**
     * Accessor ids are allocated once per class against DeathArrow; every accessor declared here
     * also needs a default in defineSynchedData, or reading it fails.
     */
    @Unique private static final EntityDataAccessor<Boolean> peltaRia$DRIVEN = SynchedEntityData.defineId(DeathArrow.class, EntityDataSerializers.BOOLEAN);
    /**
     * The impact and hit-handling latches are not synced; both start false on a new arrow.
     */
    @Unique private boolean peltaRia$impacting;
    @Unique private boolean peltaRia$handlingHit;
    @Unique private static final EntityDataAccessor<Boolean> peltaRia$ARS_DRIVEN = SynchedEntityData.defineId(DeathArrow.class, EntityDataSerializers.BOOLEAN);
    @Unique private static final EntityDataAccessor<Float> peltaRia$SPEED = SynchedEntityData.defineId(DeathArrow.class, EntityDataSerializers.FLOAT);
    @Unique private static final EntityDataAccessor<Float> peltaRia$NATIVE_SPEED = SynchedEntityData.defineId(DeathArrow.class, EntityDataSerializers.FLOAT);

    /**
     * Session and trajectory are not synced and stay null until set.
     */
    @Unique private ExecutionSession<?> peltaRia$session;
    @Unique private EntityProjectileSpell peltaRia$trajectory;

    /**
     * Calling super first keeps the arrow's own entries defined; the defaults here are not
     * managed, not Ars-driven, speed multiplier 1 and native speed 0.
     */
    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(peltaRia$DRIVEN, false).define(peltaRia$ARS_DRIVEN, false)
                .define(peltaRia$SPEED, 1F).define(peltaRia$NATIVE_SPEED, 0F);
    }

    /**
     * Each synced getter reads the current entity data value, so a client sees what the server
     * last set.
     */
    @Override public boolean peltaRia$managed() { return this.getEntityData().get(peltaRia$DRIVEN); }
    @Override public void peltaRia$managed(boolean value) { this.getEntityData().set(peltaRia$DRIVEN, value); }
    @Override public boolean peltaRia$arsDriven() { return this.getEntityData().get(peltaRia$ARS_DRIVEN); }
    @Override public void peltaRia$arsDriven(boolean value) { this.getEntityData().set(peltaRia$ARS_DRIVEN, value); }
    @Override public float peltaRia$speedMultiplier() { return this.getEntityData().get(peltaRia$SPEED); }
    @Override public void peltaRia$speedMultiplier(float value) { this.getEntityData().set(peltaRia$SPEED, value); }
    @Override public float peltaRia$nativeSpeed() { return this.getEntityData().get(peltaRia$NATIVE_SPEED); }
    @Override public void peltaRia$nativeSpeed(float value) { this.getEntityData().set(peltaRia$NATIVE_SPEED, value); }
    @Override public ExecutionSession<?> peltaRia$session() { return peltaRia$session; }
    @Override public void peltaRia$session(ExecutionSession<?> session) { peltaRia$session = session; }
    /**
     * Returns the carrier stored by peltaRia$trajectory, or null if none was set.
     */
    public EntityProjectileSpell confluxTrajectory() { return peltaRia$trajectory; }
    @Override public void peltaRia$trajectory(EntityProjectileSpell value) { peltaRia$trajectory = value; }
    @Override public boolean peltaRia$impacting() { return peltaRia$impacting; }
    @Override public void peltaRia$impacting(boolean value) { peltaRia$impacting = value; }
    @Override public boolean peltaRia$handlingHit() { return peltaRia$handlingHit; }
    @Override public void peltaRia$handlingHit(boolean value) { peltaRia$handlingHit = value; }
}
