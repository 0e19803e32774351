// Stand-in for Minecraft's AbstractArrow: only what the mod uses.
package net.minecraft.world.entity.projectile;

import it.unimi.dsi.fastutil.ints.IntOpenHashSet;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.EventHooks;

/** An arrow: flies with gravity, damages by speed, sticks in blocks, may pierce entities. */
public abstract class AbstractArrow extends Projectile {
    public Pickup pickup = Pickup.DISALLOWED;
    private boolean inGround;
    private double baseDamage = 2.0;
    private byte pierceLevel;
    private IntOpenHashSet piercingIgnoreEntityIds;
    private List<Entity> piercedAndKilledEntities;

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) { super(type, level); }

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, double x, double y, double z, Level level) {
        this(type, level);
        setPos(x, y, z);
    }

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, LivingEntity owner, Level level) {
        this(type, owner.getX(), owner.getEyeY() - 0.1, owner.getZ(), level);
        setOwner(owner);
    }

    @Override protected double getDefaultGravity() { return 0.05; }

    @Override public void tick() {
        super.tick();
        // Unlike Minecraft, a stuck arrow never despawns or falls.
        if (inGround) return;
        Vec3 from = position(), to = from.add(getDeltaMovement());
        HitResult hit = level().clip(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
        if (hit.getType() != HitResult.Type.MISS) to = hit.getLocation();
        EntityHitResult entityHit = ProjectileUtil.getEntityHitResult(level(), this, from, to, getBoundingBox().expandTowards(getDeltaMovement()).inflate(1), this::canHitEntity);
        if (entityHit != null) hit = entityHit;
        if (hit.getType() != HitResult.Type.MISS && !EventHooks.onProjectileImpact(this, hit)) onHit(hit);
        if (isRemoved() || inGround) return;
        setPos(from.add(getDeltaMovement()));
        ProjectileUtil.rotateTowardsMovement(this, 0.2F);
        setDeltaMovement(getDeltaMovement().scale(isInWater() ? 0.6 : 0.99));
        applyGravity();
    }

    @Override protected boolean canHitEntity(Entity target) { return super.canHitEntity(target) && (piercingIgnoreEntityIds == null || !piercingIgnoreEntityIds.contains(target.getId())); }

    /** Deals speed times base damage; a piercing arrow remembers the entity and flies on. */
    @Override protected void onHitEntity(EntityHitResult result) {
        Entity target = result.getEntity();
        // Minecraft adds a random bonus for critical arrows; none is added here, so speed 3 gives
        // 6.
        int damage = Mth.ceil(Mth.clamp(getDeltaMovement().length() * baseDamage, 0.0, Integer.MAX_VALUE));
        if (pierceLevel > 0) {
            if (piercingIgnoreEntityIds == null) piercingIgnoreEntityIds = new IntOpenHashSet(5);
            if (piercedAndKilledEntities == null) piercedAndKilledEntities = new ArrayList<>(5);
            // Unlike Minecraft, the arrow is not discarded after pierceLevel + 1 hits, so piercing
            // has no limit.
            piercingIgnoreEntityIds.add(target.getId());
        }
        Entity owner = getOwner();
        if (target.hurt(damageSources().arrow(this, owner == null ? this : owner), damage)) {
            if (target instanceof LivingEntity living) {
                doPostHurtEffects(living);
                if (pierceLevel > 0 && !living.isAlive()) piercedAndKilledEntities.add(living);
            }
            if (pierceLevel <= 0) discard();
        } else {
            // Minecraft also removes an arrow that bounces to near stillness; here it only
            // reverses at a tenth of its speed.
            setDeltaMovement(getDeltaMovement().scale(-0.1));
        }
    }

    protected void doPostHurtEffects(LivingEntity target) {}

    @Override protected void onHitBlock(BlockHitResult result) {
        setPos(result.getLocation());
        setDeltaMovement(Vec3.ZERO);
        inGround = true;
        pierceLevel = 0;
        piercingIgnoreEntityIds = null;
        piercedAndKilledEntities = null;
    }

    /** Who may pick the arrow up. */
    public enum Pickup { DISALLOWED, ALLOWED, CREATIVE_ONLY }
}
