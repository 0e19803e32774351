/*
 * Beam entity whose synchronized fields carry host id, target id, end offset, style, flow speed,
 * start tick and duration. bind must run first: it records the host, start tick and liveness test.
 * After that, observe updates the endpoint from hit results. origin, end and progress derive
 * interpolated positions and timing from those fields. tick keeps the entity at the host's eye and
 * discards it on the server once the liveness test fails or was never set.
 */
package dev.peltaria.entity;

import java.util.function.BooleanSupplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/** Synchronized host-to-target beam state consumed by the client renderer. */
public abstract class GoetyBeamDisplay extends Entity {
    /**
     * Style values stored in STYLE.
     */
    public static final int WATER = 0, PRISMA = 1;
    public static final EntityDataAccessor<Integer> STYLE =
        SynchedEntityData.defineId(GoetyBeamDisplay.class, EntityDataSerializers.INT);
    public static final EntityDataAccessor<Integer> HOST =
        SynchedEntityData.defineId(GoetyBeamDisplay.class, EntityDataSerializers.INT);
    public static final EntityDataAccessor<Integer> TARGET =
        SynchedEntityData.defineId(GoetyBeamDisplay.class, EntityDataSerializers.INT);
    public static final EntityDataAccessor<Float> DX =
        SynchedEntityData.defineId(GoetyBeamDisplay.class, EntityDataSerializers.FLOAT);
    public static final EntityDataAccessor<Float> DY =
        SynchedEntityData.defineId(GoetyBeamDisplay.class, EntityDataSerializers.FLOAT);
    public static final EntityDataAccessor<Float> DZ =
        SynchedEntityData.defineId(GoetyBeamDisplay.class, EntityDataSerializers.FLOAT);
    public static final EntityDataAccessor<Float> FLOW =
        SynchedEntityData.defineId(GoetyBeamDisplay.class, EntityDataSerializers.FLOAT);
    public static final EntityDataAccessor<Long> START =
        SynchedEntityData.defineId(GoetyBeamDisplay.class, EntityDataSerializers.LONG);
    public static final EntityDataAccessor<Integer> DURATION =
        SynchedEntityData.defineId(GoetyBeamDisplay.class, EntityDataSerializers.INT);
    /**
     * Held only on the instance where bind ran; it is not synchronized, so elsewhere it stays
     * null.
     */
    private BooleanSupplier active;

    /** Creates a gravity-free visual entity. */
    protected GoetyBeamDisplay(EntityType<?> type, Level world) {
        super(type, world);
        // Without gravity, the position changes only through the setPos calls below.
        setNoGravity(true);
    }

    /** Binds this visual to a host with its style, duration and flow speed. */
    public void bind(LivingEntity host, int style, int ticks, float flow,
                     BooleanSupplier active) {
        this.active = active;
        entityData.set(HOST, host.getId());
        entityData.set(STYLE, style);
        entityData.set(DURATION, ticks);
        // Timing is measured from this game tick by elapsed and progress.
        entityData.set(START, level().getGameTime());
        entityData.set(FLOW, flow);
        setPos(host.getEyePosition());
    }

    /** Returns the current host living entity when available. */
    public LivingEntity host() {
        // Yields null when HOST is -1, the entity is missing or it is not a LivingEntity.
        return level().getEntity(entityData.get(HOST)) instanceof LivingEntity living ? living : null;
    }

    /** Returns the current target entity when one is active. */
    public Entity target() { return level().getEntity(entityData.get(TARGET)); }

    /** Returns the visual style ordinal. */
    public int style() { return entityData.get(STYLE); }

    /** Returns the synchronized flow speed. */
    public float flow() { return entityData.get(FLOW); }

    /** Returns elapsed ticks including partial-tick interpolation. */
    public float elapsed(float partial) {
        // Example: START 100, game time 105, partial 0.5 gives 5.5 ticks.
        return level().getGameTime() - entityData.get(START) + partial;
    }

    /** Returns progress over the synchronized duration, clamped to [0, 1]. */
    public float progress(float partial) {
        // A duration of 0 or less is divided as 1, so there is no division by zero. Example: 5.5
        // elapsed over 20 ticks gives 0.275. Times before START clamp to 0.
        return Math.min(1, Math.max(0, elapsed(partial) / Math.max(1, entityData.get(DURATION))));
    }

    /** Returns interpolated host eye or, without a host, this entity's own position. */
    public Vec3 origin(float partial) {
        LivingEntity host = host();
        // Without a host, the position is blended between the previous tick's and the current
        // coordinates.
        return host != null ? host.getEyePosition(partial)
            : new Vec3(Mth.lerp(partial, xo, getX()), Mth.lerp(partial, yo, getY()),
                Mth.lerp(partial, zo, getZ()));
    }

    /** Returns interpolated target center or the origin offset by the synchronized delta. */
    public Vec3 end(float partial) {
        Entity target = target();
        // The end point is the target's interpolated feet position raised by half its bounding-box
        // height.
        return target != null ? new Vec3(Mth.lerp(partial, target.xo, target.getX()),
            Mth.lerp(partial, target.yo, target.getY()) + target.getBbHeight() / 2,
            Mth.lerp(partial, target.zo, target.getZ())) : origin(partial)
            .add(entityData.get(DX), entityData.get(DY), entityData.get(DZ));
    }

    /** Synchronizes endpoint state from a server hit result. */
    public void observe(HitResult hit) {
        LivingEntity host = host();
        // Without a host, the target and offset keep their previous values.
        if (host == null) return;
        // A null or non-entity hit clears TARGET, so end falls back to the stored offset.
        entityData.set(TARGET, hit instanceof EntityHitResult e ? e.getEntity().getId() : -1);
        Vec3 end = hit != null ? hit.getLocation() : host.getEyePosition();
        // The offset is relative to the host eye, so end stays attached as the host moves.
        // Example: eye (0,65,0) and hit (3,65,4) give offset (3,0,4).
        Vec3 delta = end.subtract(host.getEyePosition());
        entityData.set(DX, (float) delta.x);
        entityData.set(DY, (float) delta.y);
        entityData.set(DZ, (float) delta.z);
        setPos(host.getEyePosition());
    }

    @Override public void tick() {
        super.tick();
        // The server discards the beam when the test reports false or bind never supplied one. A
        // client instance skips both branches and only follows the host.
        if (!level().isClientSide && active != null && !active.getAsBoolean()) discard();
        else if (!level().isClientSide && active == null) discard();
        else if (host() != null) setPos(host().getEyePosition());
    }
    /**
     * Nothing is persisted, and shouldBeSaved returns false, so the beam never survives a save.
     */
    @Override protected void readAdditionalSaveData(CompoundTag tag) {}
    @Override protected void addAdditionalSaveData(CompoundTag tag) {}
    @Override public boolean shouldBeSaved() { return false; }
}
