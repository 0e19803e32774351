/*
 * Gives IllBomb the same ManagedBolt state: four values in synched entity data (managed,
 * Ars-driven, speed multiplier, native speed) that travel to clients, plus unsynced session,
 * trajectory and latch fields. The mixin does not extend an entity class. So it injects at the
 * tail of defineSynchedData instead of overriding it, and it reaches entity data through a
 * (IllBomb) (Object) this cast.
 */
package dev.peltaria.mixin;

import com.Polarice3.Goety.common.entities.projectiles.IllBomb;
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
 * {@link ManagedBolt} state for Goety's IllBomb; the synced values are defined after the
 * bomb's own synched data.
 */
@Mixin(value = IllBomb.class, remap = false)
public abstract class GoetyIllBombStateMixin implements ManagedBolt {
    /**
     * Ids are allocated against IllBomb once per class; each needs a matching define call below,
     * or getEntityData().get fails for it.
     */
    @Unique private static final EntityDataAccessor<Boolean> peltaRia$DRIVEN = SynchedEntityData.defineId(IllBomb.class, EntityDataSerializers.BOOLEAN);
    /**
     * Both latches start false and are held only on the side that sets them.
     */
    @Unique private boolean peltaRia$impacting;
    @Unique private boolean peltaRia$handlingHit;
    @Unique private static final EntityDataAccessor<Boolean> peltaRia$ARS_DRIVEN = SynchedEntityData.defineId(IllBomb.class, EntityDataSerializers.BOOLEAN);
    @Unique private static final EntityDataAccessor<Float> peltaRia$SPEED = SynchedEntityData.defineId(IllBomb.class, EntityDataSerializers.FLOAT);
    @Unique private static final EntityDataAccessor<Float> peltaRia$NATIVE_SPEED = SynchedEntityData.defineId(IllBomb.class, EntityDataSerializers.FLOAT);
    /**
     * Null until set; not synced.
     */
    @Unique private ExecutionSession<?> peltaRia$session;
    @Unique private EntityProjectileSpell peltaRia$trajectory;

    /**
     * Injecting at TAIL adds these entries after the bomb has defined its own, without replacing
     * its method.
     */
    @Inject(method = "defineSynchedData", at = @At("TAIL"))
    private void peltaRia$define(SynchedEntityData.Builder builder, CallbackInfo ci) {
        // Defaults are not managed, not Ars-driven, speed multiplier 1 and native speed 0.
        builder.define(peltaRia$DRIVEN, false).define(peltaRia$ARS_DRIVEN, false)
                .define(peltaRia$SPEED, 1F).define(peltaRia$NATIVE_SPEED, 0F);
    }

    /**
     * The double cast lets a mixin that only implements an interface reach the target's inherited
     * methods; it holds because this class is applied only to IllBomb.
     */
    @Override public boolean peltaRia$managed() { return ((IllBomb) (Object) this).getEntityData().get(peltaRia$DRIVEN); }
    @Override public void peltaRia$managed(boolean value) { ((IllBomb) (Object) this).getEntityData().set(peltaRia$DRIVEN, value); }
    @Override public boolean peltaRia$arsDriven() { return ((IllBomb) (Object) this).getEntityData().get(peltaRia$ARS_DRIVEN); }
    @Override public void peltaRia$arsDriven(boolean value) { ((IllBomb) (Object) this).getEntityData().set(peltaRia$ARS_DRIVEN, value); }
    @Override public float peltaRia$speedMultiplier() { return ((IllBomb) (Object) this).getEntityData().get(peltaRia$SPEED); }
    @Override public void peltaRia$speedMultiplier(float value) { ((IllBomb) (Object) this).getEntityData().set(peltaRia$SPEED, value); }
    @Override public float peltaRia$nativeSpeed() { return ((IllBomb) (Object) this).getEntityData().get(peltaRia$NATIVE_SPEED); }
    @Override public void peltaRia$nativeSpeed(float value) { ((IllBomb) (Object) this).getEntityData().set(peltaRia$NATIVE_SPEED, value); }
    /**
     * Session and trajectory are plain fields and are not sent to clients.
     */
    @Override public ExecutionSession<?> peltaRia$session() { return peltaRia$session; }
    @Override public void peltaRia$session(ExecutionSession<?> session) { peltaRia$session = session; }
    /**
     * Returns whatever peltaRia$trajectory last stored, or null.
     */
    public EntityProjectileSpell confluxTrajectory() { return peltaRia$trajectory; }
    @Override public void peltaRia$trajectory(EntityProjectileSpell value) { peltaRia$trajectory = value; }
    @Override public boolean peltaRia$impacting() { return peltaRia$impacting; }
    @Override public void peltaRia$impacting(boolean value) { peltaRia$impacting = value; }
    @Override public boolean peltaRia$handlingHit() { return peltaRia$handlingHit; }
    @Override public void peltaRia$handlingHit(boolean value) { peltaRia$handlingHit = value; }
}
