// Stand-in for Minecraft's Entity: only what the mod uses.
package net.minecraft.world.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** A thing in a level: id, UUID, position, motion, box from its type, synched and persistent data. */
public abstract class Entity {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();
    private static double viewScale = 1.0;
    private int id = ENTITY_COUNTER.incrementAndGet();
    private final EntityType<?> type;
    private Level level;
    protected UUID uuid;
    protected final RandomSource random;
    protected final SynchedEntityData entityData;
    private CompoundTag persistentData = new CompoundTag();
    private Vec3 position = Vec3.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private AABB bb;
    private float yRot;
    private float xRot;
    public float yRotO;
    public float xRotO;
    public double xo;
    public double yo;
    public double zo;
    public int tickCount;
    public int invulnerableTime;
    public float fallDistance;
    public boolean hasImpulse;
    public boolean hurtMarked;
    public boolean horizontalCollision;
    private boolean onGround;
    private boolean noGravity;
    private boolean invulnerable;
    private boolean shiftKeyDown;
    private boolean sprinting;
    private int remainingFireTicks;
    private RemovalReason removalReason;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        // Seeded from the level so a seeded world replays the same way.
        this.random = RandomSource.create(level == null ? 0 : level.random.nextLong());
        this.uuid = new UUID(random.nextLong(), random.nextLong());
        setPos(0, 0, 0);
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder(this);
        defineSynchedData(builder);
        entityData = builder.build();
    }

    protected void defineSynchedData(SynchedEntityData.Builder builder) {}

    protected void readAdditionalSaveData(CompoundTag tag) {}

    protected void addAdditionalSaveData(CompoundTag tag) {}

    public void onSyncedDataUpdated(EntityDataAccessor<?> key) {}

    /**
     * Reads the position from X, Y and Z doubles, unlike Minecraft, which reads a Pos list along
     * with motion, rotation and more.
     */
    public void load(CompoundTag tag) {
        setPos(tag.getDouble("X"), tag.getDouble("Y"), tag.getDouble("Z"));
        if (tag.hasUUID("UUID")) uuid = tag.getUUID("UUID");
        persistentData = tag.getCompound("NeoForgeData").copy();
        readAdditionalSaveData(tag);
    }

    /**
     * Unlike Minecraft, which still saves an entity removed as UNLOADED_TO_CHUNK, any removal
     * stops saving here.
     */
    public boolean shouldBeSaved() { return !isRemoved(); }

    public static double getViewScale() { return viewScale; }

    public int getId() { return id; }

    public UUID getUUID() { return uuid; }

    public void setUUID(UUID uuid) { this.uuid = uuid; }

    public EntityType<?> getType() { return type; }

    public Component getName() { return Component.translatable(type == null ? "entity.unregistered" : type.getDescriptionId()); }

    public Level level() { return level; }

    public DamageSources damageSources() { return level.damageSources(); }

    public RegistryAccess registryAccess() { return level.registryAccess(); }

    public RandomSource getRandom() { return random; }

    public SynchedEntityData getEntityData() { return entityData; }

    public CompoundTag getPersistentData() { return persistentData; }

    public void tick() { baseTick(); }

    /** The per-tick upkeep: burning counts down and hurts once a second. */
    public void baseTick() {
        // Unlike Minecraft, water does not put the fire out, and a fire-immune entity loses one
        // tick per tick rather than four.
        if (remainingFireTicks > 0) {
            if (!fireImmune() && remainingFireTicks % 20 == 0) hurt(damageSources().onFire(), 1.0F);
            remainingFireTicks--;
        }
        if (invulnerableTime > 0) invulnerableTime--;
    }

    public void setOldPosAndRot() {
        xo = getX();
        yo = getY();
        zo = getZ();
        yRotO = yRot;
        xRotO = xRot;
    }

    public double getX() { return position.x; }

    public double getY() { return position.y; }

    public double getZ() { return position.z; }

    public double getY(double scale) { return getY() + getBbHeight() * scale; }

    public double getRandomX(double scale) { return getX() + getBbWidth() * (2 * random.nextDouble() - 1) * scale; }

    public double getRandomY() { return getY(random.nextDouble()); }

    public double getRandomZ(double scale) { return getZ() + getBbWidth() * (2 * random.nextDouble() - 1) * scale; }

    public Vec3 position() { return position; }

    public BlockPos blockPosition() { return BlockPos.containing(position); }

    public void setPos(double x, double y, double z) {
        position = new Vec3(x, y, z);
        float w = getBbWidth() / 2;
        bb = new AABB(x - w, y, z - w, x + w, y + getBbHeight(), z + w);
    }

    public void setPos(Vec3 pos) { setPos(pos.x, pos.y, pos.z); }

    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        setOldPosAndRot();
        setYRot(yRot);
        setXRot(xRot);
    }

    public void moveTo(BlockPos pos, float yRot, float xRot) { moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, yRot, xRot); }

    public void teleportTo(double x, double y, double z) { setPos(x, y, z); }

    public AABB getBoundingBox() { return bb; }

    public AABB getBoundingBoxForCulling() { return getBoundingBox(); }

    /** Whether a camera at that squared distance draws the entity: within 64 box sizes, times the view scale. */
    public boolean shouldRenderAtSqrDistance(double distance) {
        // Unlike Minecraft, which replaces a box size of NaN with 1, the size is used as is.
        double range = getBoundingBox().getSize() * 64.0 * viewScale;
        return distance < range * range;
    }

    /**
     * Size comes from the type alone; unlike Minecraft, it does not change with pose or scale.
     */
    public float getBbWidth() { return type == null ? 0 : type.getWidth(); }

    public float getBbHeight() { return type == null ? 0 : type.getHeight(); }

    public float getEyeHeight() { return type == null ? 0 : type.getEyeHeight(); }

    public double getEyeY() { return getY() + getEyeHeight(); }

    public Vec3 getEyePosition() { return new Vec3(getX(), getEyeY(), getZ()); }

    public Vec3 getEyePosition(float partial) { return new Vec3(Mth.lerp(partial, xo, getX()), Mth.lerp(partial, yo, getY()) + getEyeHeight(), Mth.lerp(partial, zo, getZ())); }

    public Vec3 getDeltaMovement() { return deltaMovement; }

    public void setDeltaMovement(Vec3 motion) { deltaMovement = motion; }

    public void setDeltaMovement(double x, double y, double z) { setDeltaMovement(new Vec3(x, y, z)); }

    public void addDeltaMovement(Vec3 motion) { setDeltaMovement(deltaMovement.add(motion)); }

    public float getYRot() { return yRot; }

    public void setYRot(float yRot) { this.yRot = yRot; }

    public float getXRot() { return xRot; }

    public void setXRot(float xRot) { this.xRot = xRot; }

    protected void setRot(float yRot, float xRot) {
        setYRot(yRot % 360.0F);
        setXRot(xRot % 360.0F);
    }

    public float getViewYRot(float partial) { return Mth.lerp(partial, yRotO, yRot); }

    public float getViewXRot(float partial) { return Mth.lerp(partial, xRotO, xRot); }

    public Direction getDirection() { return Direction.fromYRot(getYRot()); }

    /** The unit vector for a pitch and yaw in degrees (yaw 0 looks south). */
    protected final Vec3 calculateViewVector(float xRot, float yRot) {
        float pitch = xRot * Mth.DEG_TO_RAD, yaw = -yRot * Mth.DEG_TO_RAD;
        float cosYaw = Mth.cos(yaw), sinYaw = Mth.sin(yaw), cosPitch = Mth.cos(pitch);
        return new Vec3(sinYaw * cosPitch, -Mth.sin(pitch), cosYaw * cosPitch);
    }

    public Vec3 getLookAngle() { return calculateViewVector(getXRot(), getYRot()); }

    public Vec3 getViewVector(float partial) { return calculateViewVector(getViewXRot(partial), getViewYRot(partial)); }

    public double distanceToSqr(double x, double y, double z) { return position.distanceToSqr(x, y, z); }

    public double distanceToSqr(Vec3 pos) { return position.distanceToSqr(pos); }

    public double distanceToSqr(Entity other) { return distanceToSqr(other.position()); }

    public float distanceTo(Entity other) { return (float) Math.sqrt(distanceToSqr(other)); }

    public void resetFallDistance() { fallDistance = 0; }

    public boolean onGround() { return onGround; }

    public void setOnGround(boolean onGround) { this.onGround = onGround; }

    public boolean isNoGravity() { return noGravity; }

    public void setNoGravity(boolean noGravity) { this.noGravity = noGravity; }

    protected double getDefaultGravity() { return 0; }

    public final double getGravity() { return isNoGravity() ? 0 : getDefaultGravity(); }

    protected void applyGravity() { if (getGravity() != 0) setDeltaMovement(deltaMovement.add(0, -getGravity(), 0)); }

    /**
     * Any fluid at the block counts, lava included, unlike Minecraft, which asks only about water.
     */
    public boolean isInWater() { return !level.getFluidState(blockPosition()).isEmpty(); }

    public boolean isShiftKeyDown() { return shiftKeyDown; }

    public void setShiftKeyDown(boolean down) { shiftKeyDown = down; }

    public boolean isCrouching() { return isShiftKeyDown(); }

    public boolean isSprinting() { return sprinting; }

    public void setSprinting(boolean sprinting) { this.sprinting = sprinting; }

    public boolean isSpectator() { return false; }

    public boolean isPickable() { return false; }

    public boolean canBeHitByProjectile() { return isAlive() && isPickable(); }

    public boolean isAttackable() { return true; }

    /** Entities are allies through scoreboard teams, which this world has none of. */
    public boolean isAlliedTo(Entity other) { return false; }

    public boolean fireImmune() { return type != null && type.fireImmune(); }

    /**
     * The damage source is ignored: unlike Minecraft, fire does not spare fire-immune entities
     * here, and no source gets past the invulnerable flag.
     */
    public boolean isInvulnerableTo(DamageSource source) { return isRemoved() || invulnerable; }

    /** Plain entities take no damage; living ones override. */
    public boolean hurt(DamageSource source, float amount) { return false; }

    public int getRemainingFireTicks() { return remainingFireTicks; }

    public void setRemainingFireTicks(int ticks) { remainingFireTicks = ticks; }

    public void igniteForSeconds(float seconds) { igniteForTicks(Mth.floor(seconds * 20)); }

    public void igniteForTicks(int ticks) { if (!fireImmune() && remainingFireTicks < ticks) remainingFireTicks = ticks; }

    public boolean isOnFire() { return remainingFireTicks > 0 && !fireImmune(); }

    public SoundSource getSoundSource() { return SoundSource.NEUTRAL; }

    /**
     * Unlike Minecraft, which plays nothing for a silent entity, this always plays.
     */
    public void playSound(SoundEvent sound, float volume, float pitch) { level.playSound(null, getX(), getY(), getZ(), sound, getSoundSource(), volume, pitch); }

    public void playSound(SoundEvent sound) { playSound(sound, 1.0F, 1.0F); }

    public boolean isAlive() { return !isRemoved(); }

    public boolean isRemoved() { return removalReason != null; }

    public void remove(RemovalReason reason) { if (removalReason == null) removalReason = reason; }

    public void discard() { remove(RemovalReason.DISCARDED); }

    public void kill() { remove(RemovalReason.KILLED); }

    @Override public String toString() { return getClass().getSimpleName() + "[" + id + " @ " + position + "]"; }

    /** Why an entity left its level. */
    public enum RemovalReason { KILLED, DISCARDED, UNLOADED_TO_CHUNK, CHANGED_DIMENSION }
}
