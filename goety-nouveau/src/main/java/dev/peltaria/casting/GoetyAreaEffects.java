/*
 * Resolves a cast's hit result to a point in the world and runs one of four Goety area effects
 * there: a fire blast, a ring of flame-strike pillars, a void rift, or a sonic boom. apply checks
 * the target first, then hands the point to one effect method. Each effect adds the native default
 * stats, the Ars augment multipliers and the caster's Goety wand or staff bonuses, and returns
 * whether anything happened. The helpers are shared across the effects: owner picks who is
 * credited, hostile filters victims, loaded gates every position, and duration and potency fold
 * the stats into a single number.
 */
package dev.peltaria.casting;

import com.Polarice3.Goety.client.particles.SphereExplodeParticleOption;
import com.Polarice3.Goety.common.entities.util.FirePillar;
import com.Polarice3.Goety.common.entities.util.VoidRift;
import com.Polarice3.Goety.common.magic.Spell;
import com.Polarice3.Goety.config.SpellConfig;
import com.Polarice3.Goety.init.ModSounds;
import com.Polarice3.Goety.utils.BlockFinder;
import com.Polarice3.Goety.utils.ColorUtil;
import com.Polarice3.Goety.utils.CuriosFinder;
import com.Polarice3.Goety.utils.MobUtil;
import com.Polarice3.Goety.utils.ModDamageSource;
import com.Polarice3.Goety.utils.RandomUtil;
import com.Polarice3.Goety.utils.SpellExplosion;
import com.Polarice3.Goety.utils.WandUtil;
import com.hollingsworth.arsnouveau.api.spell.SpellStats;

import dev.arsconflux.api.context.CastContext;
import dev.arsconflux.api.targeting.Allies;
import dev.peltaria.api.EffectFocus;
import dev.peltaria.api.NativeSpellStats;
import dev.peltaria.glyph.AugmentBurning;
import dev.peltaria.platform.NativeAreaHooks;
import dev.peltaria.platform.NativeEffectHooks;
import dev.peltaria.platform.NativeSummonHooks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySelector;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class GoetyAreaEffects {
    private GoetyAreaEffects() {
    }

    /**
     * Returns false for a null or missed target, for a dead entity, and for an entity in another
     * level. It also returns false when the point is not finite or not loaded. For entity hits the
     * point is the entity's position rather than the exact hit location. Any effect that has no
     * case here also returns false.
     */
    public static boolean apply(EffectFocus effect, ServerLevel world, CastContext frame, Spell spell, NativeSpellStats defaults,
                         SpellStats ars) {
        HitResult target = frame.target();
        if (target == null || target.getType() == HitResult.Type.MISS) {
            return false;
        }
        if (target instanceof EntityHitResult entity && !entity.getEntity().isAlive()) return false;
        if (target instanceof EntityHitResult entity && entity.getEntity().level() != world) return false;
        Vec3 point = target instanceof EntityHitResult entity ? entity.getEntity().position() : target.getLocation();
        if (!Double.isFinite(point.lengthSqr()) || !loaded(world, point)) {
            return false;
        }
        return switch (effect) {
            case FIRE_BLAST -> fireBlast(world, frame, spell, defaults, ars, point);
            case FLAME_STRIKE -> flameStrike(world, frame, spell, defaults, ars, point);
            case VOID_RIFT -> voidRift(world, frame, spell, defaults, ars, point);
            case SONIC_BOOM -> sonicBoom(world, frame, spell, defaults, ars, point);
            default -> false;
        };
    }

    /**
     * The damage owner, when set, takes precedence over the caster. It is credited for damage and
     * becomes the owner of spawned entities.
     */
    private static LivingEntity owner(CastContext frame) {
        return frame.damageOwner() != null ? frame.damageOwner() : frame.caster();
    }

    /**
     * A position counts only if it is inside the build height, in a loaded chunk and within the
     * world border.
     */
    private static boolean loaded(ServerLevel world, Vec3 point) {
        BlockPos pos = BlockPos.containing(point);
        return !world.isOutsideBuildHeight(pos) && world.hasChunkAt(pos)
                && world.getWorldBorder().isWithinBounds(pos);
    }

    /**
     * Excludes the caster, the owner, dead entities, allies of either, and creative or spectator
     * players. The fire blast uses it to filter victims and the sonic boom uses it to check its
     * target.
     */
    private static boolean hostile(CastContext frame, LivingEntity entity) {
        return entity != frame.caster() && entity != owner(frame) && entity.isAlive()
                && !Allies.areAllies(frame.caster(), entity)
                && !Allies.areAllies(owner(frame), entity)
                && EntitySelector.NO_CREATIVE_OR_SPECTATOR.test(entity);
    }

    /**
     * Power, radius and burning start from the defaults plus the Ars amplify, AOE and
     * burning-augment values. An enchanted focus adds half the potency level, plus the
     * hook-supplied radius and burning bonuses. The right staff widens the blast by 0.5.
     */
    private static boolean fireBlast(ServerLevel world, CastContext frame, Spell spell, NativeSpellStats defaults,
                                     SpellStats ars, Vec3 point) {
        LivingEntity caster = frame.caster();
        LivingEntity shooter = owner(frame);
        float power = (float) defaults.potency() + (float) ars.getAmpMultiplier();
        double radius = defaults.radius() + ars.getAoeMultiplier();
        int burning = defaults.burning() + ars.getBuffCount(AugmentBurning.INSTANCE);
        if (WandUtil.enchantedFocus(caster)) {
            power += WandUtil.getPotencyLevel(caster) / 2.0F;
            radius += NativeEffectHooks.radius(caster);
            burning += NativeSummonHooks.burning(caster);
        }
        boolean staff = spell.rightStaff(GoetyResources.staff(caster));
        float blastRadius = (float) radius + (staff ? 0.5F : 0.0F);
        float minDamage = SpellConfig.FireBlastDamage.get().floatValue()
                * WandUtil.damageMultiply() + power;
        // Both bounds scale their config value by the wand damage multiplier and add power.
        // Clamping max up to min means a misordered config still gives a valid range.
        float maxDamage = Math.max(minDamage, SpellConfig.FireBlastMaxDamage.get().floatValue()
                * WandUtil.damageMultiply() + power);
        // Adds a random whole-number offset bounded by the gap between the two limits. The final
        // Math.min keeps the result from exceeding maxDamage.
        float damage = Math.min(maxDamage, minDamage + RandomUtil.nextInt(world.random,
                Math.max(0, (int) (maxDamage - minDamage))));
        // A zero or negative radius or damage, or a non-finite one, cancels the blast before any
        // particles or sounds.
        if (!Float.isFinite(blastRadius) || blastRadius <= 0 || !Float.isFinite(damage) || damage <= 0) {
            return false;
        }
        ColorUtil color = new ColorUtil(14523414);
        NativeAreaHooks.fireBlastParticles(world, point, blastRadius, staff, color);
        world.sendParticles(new SphereExplodeParticleOption(color.red(), color.green(), color.blue(),
                blastRadius, 1), point.x, point.y + 0.5, point.z, 1, 0, 0, 0, 0);
        // The damage source is upgraded in order. A nether robe on the caster, or on the caster's
        // owner, switches it to magic fire. The unholy set is checked last, so hellfire wins when
        // both apply.
        DamageSource source = ModDamageSource.fireBreath(shooter, shooter);
        if (CuriosFinder.hasNetherRobe(caster) || MobUtil.getOwner(caster) != null
                && CuriosFinder.hasNetherRobe(MobUtil.getOwner(caster))) {
            source = ModDamageSource.magicFireBreath(shooter, shooter);
        }
        if (CuriosFinder.hasUnholySet(caster)) {
            source = ModDamageSource.hellfire(shooter, shooter);
        }
        // Burn time grows by five seconds per burning level, and negative levels count as zero.
        // For example, burning 2 gives 5 × 3 = 15, and burning -1 gives 5.
        int seconds = 5 * (Math.max(0, burning) + 1);
        // The override limits explosion damage to entities that pass hostile, so the caster, the
        // owner and allies are never hurt. Victims that are not fire-immune are then set alight.
        new SpellExplosion(world, shooter, source, point.x, point.y, point.z, blastRadius, damage) {
            @Override
            public void explodeHurt(Entity entity, DamageSource damageSource, double x, double y, double z,
                                    double blastStrength, float impact) {
                if (entity instanceof LivingEntity living && hostile(frame, living)) {
                    super.explodeHurt(entity, damageSource, x, y, z, blastStrength, impact);
                    if (!living.fireImmune()) {
                        NativeAreaHooks.ignite(living, seconds);
                    }
                }
            }
        };
        world.playSound(null, point.x, point.y, point.z, NativeAreaHooks.explosionSound(), spell.getSoundSource(), 2, 1);
        world.playSound(null, point.x, point.y, point.z, ModSounds.HELL_BLAST_IMPACT.get(), spell.getSoundSource(), 2, 1);
        return true;
    }

    /**
     * The target is any living entity hit other than the caster. A non-hostile target aborts the
     * cast. Unlike the fire blast, an enchanted focus adds the full potency level to damage.
     */
    private static boolean sonicBoom(ServerLevel world, CastContext frame, Spell spell, NativeSpellStats defaults,
                                     SpellStats ars, Vec3 point) {
        LivingEntity caster = frame.caster();
        LivingEntity owner = owner(frame);
        LivingEntity target = frame.target() instanceof EntityHitResult entity && entity.getEntity() instanceof LivingEntity living
                && living != caster ? living : null;
        if (target != null && !hostile(frame, target)) return false;
        float power = (float) defaults.potency() + (float) ars.getAmpMultiplier();
        if (WandUtil.enchantedFocus(caster)) power += WandUtil.getPotencyLevel(caster);
        float damage = SpellConfig.SonicBoomDamage.get().floatValue()
                * WandUtil.damageMultiply() + power;
        if (!Float.isFinite(damage) || damage <= 0) return false;
        Vec3 start = caster.getEyePosition();
        // When the caster targeted itself, the beam runs along the incoming direction, or the view
        // vector if that direction is missing or near zero. Its length is the range plus the range
        // level, at least 1. Otherwise the beam aims from the caster's eyes at the target's eyes,
        // or at the hit point.
        Vec3 delta = frame.target() instanceof EntityHitResult self && self.getEntity() == caster
                ? (frame.incomingDirection() == null || frame.incomingDirection().lengthSqr() < 1.0E-8
                ? caster.getViewVector(1.0F) : frame.incomingDirection()).normalize().scale(Math.max(1,
                defaults.range() + WandUtil.getRangeLevel(caster)))
                : (target != null ? target.getEyePosition() : point).subtract(start);
        if (!Double.isFinite(delta.lengthSqr())) return false;
        Vec3 direction = delta.lengthSqr() > 1.0E-8 ? delta.normalize() : caster.getViewVector(1.0F);
        // Particles run one block past each other up to six blocks beyond the aim point. A
        // 10.2-block delta gives ceil 11 + 6 = 17 steps. The trail stops at the first unloaded
        // position.
        int length = (int) Math.ceil(delta.length()) + 6;
        for (int i = 1; i <= length; i++) {
            Vec3 pos = start.add(direction.scale(i));
            if (!loaded(world, pos)) break;
            world.sendParticles(ParticleTypes.SONIC_BOOM, pos.x, pos.y, pos.z, 1, 0, 0, 0, 0);
        }
        spell.playSound(world, caster, SoundEvents.WARDEN_SONIC_BOOM, 3, 1);
        // With no entity target, the beam counts as a success once the visuals and sound are done.
        if (target == null) return true;
        // If the hurt call is refused, the cast reports failure and no knockback is applied.
        if (!target.hurt(world.damageSources().sonicBoom(owner), damage)) return false;
        // Knockback scales by the share the target does not resist. At 0.4 resistance the
        // horizontal push is 2.5 × 0.6 = 1.5 per unit of direction, and the vertical push is 0.3.
        double resist = 1.0 - target.getAttributeValue(Attributes.KNOCKBACK_RESISTANCE);
        MobUtil.push(target, direction.x * 2.5 * resist, direction.y * 0.5 * resist,
                direction.z * 2.5 * resist);
        return true;
    }

    /**
     * Multiplies the base duration by the Ars duration factor and by one plus the hook bonus. For
     * example, 100 × (1 + 0.5) × (1 + 1) = 300. The result is capped at Integer.MAX_VALUE.
     * Non-finite or non-positive values become 0, which callers treat as failure.
     */
    private static int duration(NativeSpellStats defaults, SpellStats ars, LivingEntity caster) {
        double duration = defaults.duration() * (1.0 + ars.getDurationMultiplier())
                * (1L + NativeEffectHooks.duration(caster));
        return Double.isFinite(duration) && duration > 0 ? (int) Math.min(Integer.MAX_VALUE, duration) : 0;
    }

    /**
     * Adds the potency level without any focus check and floors the total at zero. Flame strike
     * uses it as pillar damage and void rift as rift damage.
     */
    private static float potency(NativeSpellStats defaults, SpellStats ars, LivingEntity caster) {
        return Math.max(0, (float) defaults.potency() + (float) ars.getAmpMultiplier()
                + WandUtil.getPotencyLevel(caster));
    }

    /**
     * For an entity target other than the caster, when the caster is not sneaking, pillars ring
     * the point at the radius, plus a second ring at twice the radius with the right staff.
     * Otherwise pillars fill rings around the point, oriented by the incoming direction or view.
     * Returns true if at least one pillar spawned.
     */
    private static boolean flameStrike(ServerLevel world, CastContext frame, Spell spell, NativeSpellStats defaults,
                                       SpellStats ars, Vec3 point) {
        int duration = duration(defaults, ars, frame.caster());
        double radius = defaults.radius() + ars.getAoeMultiplier();
        if (duration <= 0 || !Double.isFinite(radius) || radius <= 0) return false;
        boolean staff = spell.rightStaff(GoetyResources.staff(frame.caster()));
        float damage = potency(defaults, ars, frame.caster());
        boolean changed = false;
        if (frame.target() instanceof EntityHitResult entity && entity.getEntity() != frame.caster()
                && !GoetyResources.sneaking(frame.caster())) {
            for (Vec3 pos : BlockFinder.buildOuterBlockCircle(point, radius)) changed |= pillar(world, frame, pos, duration, damage);
            if (staff) for (Vec3 pos : BlockFinder.buildOuterBlockCircle(point, radius * 2.0)) {
                changed |= pillar(world, frame, pos, duration, damage);
            }
        } else {
            Vec3 facing = frame.incomingDirection();
            if (facing == null || facing.lengthSqr() < 1.0E-8) facing = frame.caster().getViewVector(1.0F);
            double angle = Math.atan2(facing.z, facing.x);
            // Ring distances scale by how far the AOE pushes the radius past its default. A
            // default of 2 with AOE 1 gives a factor of 1.5, so rings sit at 1.5 and 4.5 blocks.
            double factor = radius / defaults.radius();
            int[] rings = staff ? new int[] {1, 3, 6, 9} : new int[] {1, 3};
            for (int ring : rings) {
                // The outermost staff ring gets 16 pillars and every other ring gets 8. That is 40
                // pillars with the staff and 16 without.
                int count = ring == 9 ? 16 : 8;
                for (int index = 0; index < count; index++) {
                    // Pillars are spread evenly round each ring (45° apart on a ring of 8, 22.5° on
                    // the ring of 16), and each ring is rotated by its own index in radians.
                    double a = angle + index * Math.PI * 2.0 / count + ring;
                    changed |= pillar(world, frame, point.add(Math.cos(a) * ring * factor, 0,
                            Math.sin(a) * ring * factor), duration, damage);
                }
            }
        }
        return changed;
    }

    /**
     * Scans downward from the block above the point for the first position whose block below has a
     * collision shape, and stands the pillar on that shape's top. A bottom slab gives top = y - 1
     * + 0.5. Only that first surface is tried, and the pillar is refused if its box crosses the
     * border or overlaps blocks.
     */
    private static boolean pillar(ServerLevel world, CastContext frame, Vec3 point, int duration, float damage) {
        if (!loaded(world, point)) return false;
        BlockPos pos = BlockPos.containing(point).above();
        for (int y = pos.getY(); y > world.getMinBuildHeight(); y--) {
            BlockPos spawn = new BlockPos(pos.getX(), y, pos.getZ());
            VoxelShape shape = world.getBlockState(spawn.below())
                    .getCollisionShape(world, spawn.below());
            if (shape.isEmpty()) continue;
            double top = y - 1 + shape.max(Direction.Axis.Y);
            FirePillar entity = new FirePillar(world, point.x, top, point.z);
            if (!world.getWorldBorder().isWithinBounds(entity.getBoundingBox())
                    || world.getBlockCollisions(entity, entity.getBoundingBox()).iterator().hasNext()) {
                return false;
            }
            entity.setOwner(owner(frame));
            entity.setDuration(duration);
            entity.setWarmUp(0);
            entity.setExtraDamage(damage);
            return world.addFreshEntity(entity);
        }
        return false;
    }

    /**
     * The radius also adds the hook bonus. A radius of exactly zero is allowed, while a negative
     * one fails. The rift is put into the active visual phase through RiftVisualState before it is
     * added, and the result is whether the level accepted the entity.
     */
    private static boolean voidRift(ServerLevel world, CastContext frame, Spell spell, NativeSpellStats defaults,
                                    SpellStats ars, Vec3 point) {
        int duration = duration(defaults, ars, frame.caster());
        double radius = defaults.radius() + ars.getAoeMultiplier()
                + NativeEffectHooks.radius(frame.caster());
        if (duration <= 0 || !Double.isFinite(radius) || radius < 0) return false;
        VoidRift entity = new VoidRift(world, point.x, point.y, point.z);
        entity.setOwner(owner(frame));
        entity.setDuration(duration);
        entity.setWarmUp(0);
        entity.setSize((float) radius);
        entity.setExtraDamage(potency(defaults, ars, frame.caster()));
        entity.setStaff(spell.rightStaff(GoetyResources.staff(frame.caster())));
        ((RiftVisualState) entity).peltaRia$visualPhase(RiftVisualState.ACTIVE);
        return world.addFreshEntity(entity);
    }
}
