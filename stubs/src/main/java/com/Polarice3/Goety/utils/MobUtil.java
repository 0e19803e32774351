// Stand-in for Goety's MobUtil: only what the mod uses.
package com.Polarice3.Goety.utils;

import com.Polarice3.Goety.api.entities.IOwned;
import com.Polarice3.Goety.api.items.magic.IWand;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/** Mob helpers: owners and allies, positions around an entity, pushes and targets. */
public class MobUtil {
    public static final Predicate<Entity> LIVING_OR_PART = entity -> entity instanceof LivingEntity;

    /** The owner of a summon or projectile, or null. */
    public static LivingEntity getOwner(Entity entity) {
        if (entity instanceof IOwned owned) return owned.getTrueOwner();
        return entity instanceof Projectile projectile && projectile.getOwner() instanceof LivingEntity owner ? owner : null;
    }

    /** Who owns what this living summons: its own owner, or itself when it has none. */
    public static LivingEntity getSummonOwner(LivingEntity living) {
        LivingEntity owner = getOwner(living);
        return owner != null ? owner : living;
    }

    /** The same entity, one owning the other, a shared owner, or the same team. */
    public static boolean areAllies(Entity a, Entity b) {
        if (a == null || b == null) return false;
        LivingEntity ownerA = getOwner(a);
        LivingEntity ownerB = getOwner(b);
        return a == b || ownerA == b || ownerB == a || ownerA != null && ownerA == ownerB || a.isAlliedTo(b);
    }

    public static boolean validEntity(LivingEntity living) {
        return living.isAlive() && !living.isSpectator() && !(living instanceof Player player && player.isCreative());
    }

    public static boolean isSpellCasting(LivingEntity living) {
        return living != null && living.isUsingItem() && living.getUseItem().getItem() instanceof IWand;
    }

    public static LivingEntity getLivingTarget(Entity entity) { return entity instanceof LivingEntity living ? living : null; }

    public static int getSummonLifespan(ServerLevel level) { return 20 * (30 + level.getRandom().nextInt(30)); }

    public static float hurtCalculation(LivingEntity living, DamageSource source, float amount) {
        return amount * (1.0F - Math.min(20, living.getArmorValue()) / 25.0F);
    }

    public static Vec3 getFrontPos(Entity entity, double distance) { return around(entity, distance, 0.0F); }

    public static Vec3 getLeftPos(Entity entity, double distance) { return around(entity, distance, -90.0F); }

    public static Vec3 getRightPos(Entity entity, double distance) { return around(entity, distance, 90.0F); }

    private static Vec3 around(Entity entity, double distance, float turn) {
        double angle = Math.toRadians(entity.getYRot() + turn);
        return entity.position().add(-Math.sin(angle) * distance, 0.0D, Math.cos(angle) * distance);
    }

    public static void forcePush(Entity entity, double x, double y, double z) {
        entity.setDeltaMovement(entity.getDeltaMovement().add(x, y, z));
        entity.hurtMarked = true;
    }

    public static void push(LivingEntity living, double x, double y, double z) { forcePush(living, x, y, z); }

    public static void pull(LivingEntity living, double x, double y, double z) { forcePush(living, -x, -y, -z); }

    public static void moveDownToGround(Entity entity) {
        BlockPos pos = entity.blockPosition();
        for (int i = 0; i < 32 && pos.getY() > entity.level().getMinBuildHeight() && entity.level().getBlockState(pos.below()).isAir(); i++) pos = pos.below();
        entity.setPos(entity.getX(), pos.getY(), entity.getZ());
    }

    public static boolean teleport(LivingEntity living, double x, double y, double z) {
        if (!living.level().isInWorldBounds(BlockPos.containing(x, y, z))) return false;
        living.teleportTo(x, y, z);
        return true;
    }

    public static BlockHitResult rayTrace(Entity entity, double distance, boolean fluids) {
        Vec3 eye = entity.getEyePosition();
        return entity.level().clip(new ClipContext(eye, eye.add(entity.getLookAngle().scale(distance)), ClipContext.Block.OUTLINE,
                fluids ? ClipContext.Fluid.ANY : ClipContext.Fluid.NONE, entity));
    }

    /** Hurts every living entity but the source and its allies within radius, less with distance. */
    public static void explosionDamage(ServerLevel level, LivingEntity source, DamageSource damageSource, double x, double y, double z, float radius, float damage) {
        Vec3 center = new Vec3(x, y, z);
        for (LivingEntity target : level.getEntitiesOfClass(LivingEntity.class, new AABB(center, center).inflate(radius))) {
            double distance = Math.sqrt(target.distanceToSqr(center)) / radius;
            if (target != source && !areAllies(source, target) && distance <= 1.0D) target.hurt(damageSource, (float) (damage * (1.0D - distance)));
        }
    }

    public static List<Entity> getTargets(Level level, LivingEntity caster, double range, double radius, Predicate<Entity> filter) {
        return getTargets(level, caster, caster.getEyePosition(), caster.getLookAngle(), range, radius, filter);
    }

    /** Entities within radius of the line from eye along look, up to range. */
    public static List<Entity> getTargets(Level level, LivingEntity caster, Vec3 eye, Vec3 look, double range, double radius, Predicate<Entity> filter) {
        Vec3 end = eye.add(look.scale(range));
        List<Entity> targets = new ArrayList<>();
        for (Entity entity : level.getEntities(caster, new AABB(eye, end).inflate(radius))) {
            Vec3 to = entity.position().add(0.0D, entity.getBbHeight() / 2.0D, 0.0D).subtract(eye);
            double along = Math.max(0.0D, Math.min(range, to.dot(look)));
            if (to.subtract(look.scale(along)).length() <= radius && filter.test(entity)) targets.add(entity);
        }
        return targets;
    }
}
