// Stand-in for Minecraft's Level: only what the mod uses.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BiomeTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A world: entities, a block map (air where unset), game time, weather, and the particles and
 * sounds it was asked to show, kept in {@link #particles} and {@link #sounds}. Every chunk inside
 * the world border counts as loaded.
 */
public abstract class Level {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("overworld"));
    public static final ResourceKey<Level> NETHER = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("the_nether"));
    public final boolean isClientSide;
    public final RandomSource random;
    public final List<Particle> particles = new ArrayList<>();
    public final List<Sound> sounds = new ArrayList<>();
    protected final List<Entity> entities = new ArrayList<>();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private final ResourceKey<Level> dimension;
    private final DimensionType dimensionType;
    private final Holder<Biome> biome;
    private final WorldBorder worldBorder = new WorldBorder();
    private final DamageSources damageSources = new DamageSources();
    private final RegistryAccess registryAccess = new RegistryAccess();
    protected long gameTime;
    private float rainLevel;
    private float thunderLevel;

    /** A particle request: count 0 means dx/dy/dz are the particle's motion. */
    public record Particle(ParticleOptions options, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {}

    /** A sound played at a spot for everyone but {@code except}. */
    public record Sound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {}

    /** How an explosion treats blocks (blocks are never broken here). */
    public enum ExplosionInteraction { NONE, BLOCK, MOB, TNT }

    protected Level(boolean isClientSide, ResourceKey<Level> dimension, long seed) {
        this.isClientSide = isClientSide;
        this.dimension = dimension;
        this.random = RandomSource.create(seed);
        boolean nether = dimension.equals(NETHER);
        this.dimensionType = new DimensionType(nether);
        Holder.Reference<Biome> home = new Holder.Reference<>(null, new Biome(nether ? 2.0F : 0.8F));
        this.biome = nether ? home.bindTags(List.of(BiomeTags.IS_NETHER)) : home;
    }

    public boolean isClientSide() { return isClientSide; }

    public RandomSource getRandom() { return random; }

    public long getGameTime() { return gameTime; }

    public ResourceKey<Level> dimension() { return dimension; }

    public DimensionType dimensionType() { return dimensionType; }

    public Holder<Biome> getBiome(BlockPos pos) { return biome; }

    public WorldBorder getWorldBorder() { return worldBorder; }

    public DamageSources damageSources() { return damageSources; }

    public RegistryAccess registryAccess() { return registryAccess; }

    /**
     * Fixed at 1.5 here; the game derives it from difficulty, time and moon phase.
     */
    public DifficultyInstance getCurrentDifficultyAt(BlockPos pos) { return new DifficultyInstance(1.5F); }

    /**
     * Fixed at -64 to 320 for every dimension here; the game takes them from the dimension type,
     * so its Nether spans 0 to 256.
     */
    public int getMinBuildHeight() { return -64; }

    public int getMaxBuildHeight() { return 320; }

    public boolean isOutsideBuildHeight(BlockPos pos) { return pos.getY() < getMinBuildHeight() || pos.getY() >= getMaxBuildHeight(); }

    public boolean isInWorldBounds(BlockPos pos) { return !isOutsideBuildHeight(pos) && Math.abs(pos.getX()) < 30000000 && Math.abs(pos.getZ()) < 30000000; }

    public boolean hasChunkAt(BlockPos pos) { return worldBorder.isWithinBounds(pos); }

    /**
     * rainLevel and thunderLevel are never assigned in this stub, so it never rains or thunders,
     * unlike the game's weather.
     */
    public boolean isRaining() { return rainLevel > 0.2F; }

    public boolean isThundering() { return isRaining() && thunderLevel > 0.9F; }

    public boolean canSeeSky(BlockPos pos) { return blocks.keySet().stream().noneMatch(p -> p.getX() == pos.getX() && p.getZ() == pos.getZ() && p.getY() > pos.getY()); }

    public boolean isRainingAt(BlockPos pos) { return isRaining() && canSeeSky(pos); }

    public BlockState getBlockState(BlockPos pos) { return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState()); }

    public FluidState getFluidState(BlockPos pos) { return getBlockState(pos).getFluidState(); }

    public boolean isWaterAt(BlockPos pos) { return !getFluidState(pos).isEmpty(); }

    /**
     * flags are ignored: there are no neighbour updates or block entity removal, and setting the
     * state already there still returns true, where the game returns false.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (isOutsideBuildHeight(pos)) return false;
        if (state.isAir()) blocks.remove(pos);
        else blocks.put(pos.immutable(), state);
        return true;
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) { return setBlock(pos, state, 3); }

    public boolean removeBlock(BlockPos pos, boolean isMoving) { return setBlock(pos, Blocks.AIR.defaultBlockState(), 3); }

    /**
     * dropBlock is ignored: there are no drops, break particles or sound, unlike the game.
     */
    public boolean destroyBlock(BlockPos pos, boolean dropBlock) { return !getBlockState(pos).isAir() && removeBlock(pos, false); }

    public boolean destroyBlock(BlockPos pos, boolean dropBlock, Entity breaker) { return destroyBlock(pos, dropBlock); }

    public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos); }

    public void setBlockEntity(BlockEntity blockEntity) {
        blockEntity.setLevel(this);
        blockEntities.put(blockEntity.getBlockPos(), blockEntity);
    }

    public void removeBlockEntity(BlockPos pos) { blockEntities.remove(pos); }

    /** The collision boxes of the blocks that intersect the box, in world coordinates. */
    public Iterable<VoxelShape> getBlockCollisions(Entity entity, AABB box) {
        List<VoxelShape> shapes = new ArrayList<>();
        blocks.forEach((pos, state) -> {
            VoxelShape shape = state.getCollisionShape(this, pos).move(pos.getX(), pos.getY(), pos.getZ());
            if (!shape.isEmpty() && shape.bounds().intersects(box)) shapes.add(shape);
        });
        return shapes;
    }

    /**
     * Only block collisions count here; the game also checks entity collision shapes and the world
     * border.
     */
    public boolean noCollision(Entity entity, AABB box) { return !getBlockCollisions(entity, box).iterator().hasNext(); }

    public boolean noCollision(Entity entity) { return noCollision(entity, entity.getBoundingBox()); }

    /** True when no living entity stands inside the shape the state would have at the position. */
    public boolean isUnobstructed(BlockState state, BlockPos pos, CollisionContext context) {
        return state.getCollisionShape(this, pos).isEmpty() || getEntitiesOfClass(LivingEntity.class, new AABB(pos)).isEmpty();
    }

    public boolean mayInteract(Player player, BlockPos pos) { return worldBorder.isWithinBounds(pos); }

    /** Walks the segment in 1/16-block steps and stops at the first block the context stops at. */
    public BlockHitResult clip(ClipContext context) {
        // The game traces the ray exactly through each block and against its real shape; sampling
        // every 1/16 block can skip a block the ray only grazes at a corner.
        Vec3 from = context.getFrom(), to = context.getTo(), delta = to.subtract(from);
        int steps = (int) Math.ceil(delta.length() * 16);
        BlockPos previous = BlockPos.containing(from);
        for (int i = 0; i <= steps; i++) {
            Vec3 point = steps == 0 ? from : from.lerp(to, (double) i / steps);
            BlockPos pos = BlockPos.containing(point);
            if (context.stopsAt(getBlockState(pos))) {
                Direction face = pos.equals(previous) ? Direction.getNearest(-delta.x, -delta.y, -delta.z)
                        : Direction.getNearest(previous.getX() - pos.getX(), previous.getY() - pos.getY(), previous.getZ() - pos.getZ());
                return new BlockHitResult(new AABB(pos).clip(from, to).orElse(point), face, pos, false);
            }
            previous = pos;
        }
        return BlockHitResult.miss(to, Direction.getNearest(delta.x, delta.y, delta.z), BlockPos.containing(to));
    }

    public boolean addFreshEntity(Entity entity) {
        if (entity.isRemoved() || entities.stream().anyMatch(e -> e.getUUID().equals(entity.getUUID()))) return false;
        entities.add(entity);
        return true;
    }

    public Entity getEntity(int id) { return entities.stream().filter(e -> e.getId() == id && !e.isRemoved()).findFirst().orElse(null); }

    public List<Entity> getEntities(Entity except, AABB box, Predicate<? super Entity> filter) {
        return entities.stream().filter(e -> e != except && !e.isRemoved() && e.getBoundingBox().intersects(box) && filter.test(e)).toList();
    }

    public List<Entity> getEntities(Entity except, AABB box) { return getEntities(except, box, e -> true); }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        return getEntities(null, box, e -> type.isInstance(e) && filter.test(type.cast(e))).stream().map(type::cast).toList();
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) { return getEntitiesOfClass(type, box, e -> true); }

    public List<? extends Player> players() { return entities.stream().filter(e -> e instanceof Player && !e.isRemoved()).map(Player.class::cast).toList(); }

    /**
     * interaction is ignored, so no block breaks even for TNT or BLOCK, unlike the game.
     */
    public Explosion explode(Entity source, double x, double y, double z, float radius, ExplosionInteraction interaction) {
        Explosion explosion = new Explosion(this, source, null, x, y, z, radius);
        explosion.explode();
        return explosion;
    }

    public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) { sounds.add(new Sound(except, x, y, z, sound, source, volume, pitch)); }

    public void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) { playSound(except, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, source, volume, pitch); }

    /**
     * Recorded on either side here, while the game's Level draws particles only on the client and
     * drops them on a server world.
     */
    public void addParticle(ParticleOptions options, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) { particles.add(new Particle(options, x, y, z, 0, xSpeed, ySpeed, zSpeed, 1)); }

    public void addAlwaysVisibleParticle(ParticleOptions options, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) { addParticle(options, x, y, z, xSpeed, ySpeed, zSpeed); }
}
