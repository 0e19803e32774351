/*
 * Applies one-shot spell effects from a cast frame: hide buffs on an allied target, an area
 * weakening curse, and the spawning of lightning, updraft, shockwave damage and cushion entities.
 * The private helpers read the frame the same way for every method: target yields the hit living
 * entity, center falls back to the raw hit location, owner credits the damage owner before the
 * caster, and ally decides who is friendly. hide uses ally to admit recipients, while weakening
 * uses it to spare entities. Each public method returns false when its guard rejects the input,
 * and otherwise reports success in its own way. weakening and shockwave return true once past
 * their guards, and the others return whether an effect or entity was actually added.
 */
package dev.peltaria.casting;

import com.Polarice3.Goety.client.particles.CircleExplodeParticleOption;
import com.Polarice3.Goety.client.particles.ModParticleTypes;
import com.Polarice3.Goety.client.particles.ShockwaveParticleOption;
import com.Polarice3.Goety.client.particles.SphereExplodeParticleOption;
import com.Polarice3.Goety.common.entities.ModEntityType;
import com.Polarice3.Goety.common.entities.projectiles.SpellLightningBolt;
import com.Polarice3.Goety.common.entities.util.Cushion;
import com.Polarice3.Goety.common.entities.util.UpdraftBlast;
import com.Polarice3.Goety.common.magic.Spell;
import com.Polarice3.Goety.config.SpellConfig;
import com.Polarice3.Goety.init.ModSounds;
import com.Polarice3.Goety.utils.BlockFinder;
import com.Polarice3.Goety.utils.ColorUtil;
import com.Polarice3.Goety.utils.MathHelper;
import com.Polarice3.Goety.utils.MobUtil;
import com.Polarice3.Goety.utils.RandomUtil;
import com.Polarice3.Goety.utils.WandUtil;

import dev.arsconflux.api.context.CastContext;
import dev.arsconflux.api.targeting.Allies;
import dev.peltaria.api.EffectFocus;
import dev.peltaria.platform.NativeEffectHooks;

import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

/** Owner-safe one-shot or short-lived effects with an explicit participant set. */
public final class GoetySimpleEffects {
    private GoetySimpleEffects() {}

    /**
     * Returns the hit entity only when the frame hit an entity that is living and still alive, so
     * block hits, misses, non-living entities and dead ones all give null.
     */
    private static LivingEntity target(CastContext frame) {
        return frame.target() instanceof EntityHitResult hit
                && hit.getEntity() instanceof LivingEntity living
                && living.isAlive() ? living : null;
    }

    /**
     * Uses the living target's position, and otherwise the raw hit location, so a block hit or a
     * dead target centers the effect where the cast landed.
     */
    private static Vec3 center(CastContext frame) {
        LivingEntity entity = target(frame);
        return entity != null ? entity.position() : frame.target().getLocation();
    }

    /**
     * Damage and kills are credited to the frame's damage owner when it has one, and otherwise to
     * the caster.
     */
    private static LivingEntity owner(CastContext frame) {
        return frame.damageOwner() != null ? frame.damageOwner() : frame.caster();
    }

    /**
     * Any one of three tests makes an entity friendly: it is the caster, Allies counts it as the
     * caster's ally, or MobUtil reports the caster as its owner.
     */
    private static boolean ally(CastContext frame, LivingEntity entity) {
        return entity == frame.caster()
                || Allies.areAllies(frame.caster(), entity)
                || MobUtil.getOwner(entity) == frame.caster();
    }

    /**
     * Gives a hide effect to an allied living target, failing when there is no target, the target
     * is not an ally, or duration is zero or less.
     */
    public static boolean hide(
            EffectFocus focus,
            ServerLevel world,
            CastContext frame,
            Spell spell,
            int potency,
            int duration
    ) {
        LivingEntity recipient = target(frame);
        if (recipient == null || !ally(frame, recipient) || duration <= 0) {
            return false;
        }

        boolean iron = focus == EffectFocus.IRON_HIDE;
        // Iron hide counts duration in minutes, while chill hide lasts 45 seconds per duration
        // unit; for example, duration 2 gives 90 seconds of chill hide.
        int ticks = iron ? MathHelper.minutesToTicks(duration) : MathHelper.secondsToTicks(45 * duration);
        boolean applied = recipient.addEffect(iron
                ? NativeEffectHooks.ironHide(ticks, potency)
                : NativeEffectHooks.chillHide(ticks, potency));
        // With the right staff, chill hide also spreads to every other living ally within 4 blocks
        // of the recipient's box; the recipient is skipped because it already received the effect.
        if (!iron && spell.rightStaff(GoetyResources.staff(frame.caster()))) {
            for (LivingEntity nearby : world.getEntitiesOfClass(
                    LivingEntity.class,
                    recipient.getBoundingBox().inflate(4.0)
            )) {
                if (nearby == recipient || !nearby.isAlive() || !ally(frame, nearby)) {
                    continue;
                }
                // The OR-assignment makes the cast succeed if any single entity accepted the
                // effect, even when the recipient itself refused it.
                applied |= nearby.addEffect(NativeEffectHooks.chillHide(ticks, potency));
            }
        }

        // The sound plays only when at least one effect landed, so a refused cast stays silent.
        if (applied) {
            if (iron) {
                spell.playSound(world, recipient, ModSounds.IRON_HIDE.get());
            } else {
                spell.playSound(world, recipient, ModSounds.ICE_SPIKE_HIT.get(), 1.0F, 0.5F);
            }
        }
        return applied;
    }

    /**
     * Curses every living non-ally around the center. It fails only on a non-positive duration or
     * radius, and otherwise returns true even when no entity was in range.
     */
    public static boolean weakening(
            ServerLevel world,
            CastContext frame,
            Spell spell,
            int potency,
            int duration,
            int radius
    ) {
        if (duration <= 0 || radius <= 0) {
            return false;
        }

        Vec3 point = center(frame);
        ColorUtil color = new ColorUtil(ChatFormatting.LIGHT_PURPLE);
        world.sendParticles(
                new ShockwaveParticleOption(color.red, color.green, color.blue, radius, 1, true),
                point.x,
                point.y + 0.25,
                point.z,
                0,
                0.0,
                0.0,
                0.0,
                0.0
        );
        // Scatters square particles over about a quarter of the cells in a grid at the center's
        // block height. The bounds are half-open, so radius 2 runs x and z from -2 to 1 and covers
        // 16 cells.
        for (int x = -radius; x < radius; x++) {
            for (int z = -radius; z < radius; z++) {
                BlockPos pos = BlockPos.containing(point).offset(x, 0, z);
                if (world.random.nextFloat() <= 0.25F) {
                    world.sendParticles(
                            ModParticleTypes.SPELL_SQUARE.get(),
                            pos.getX(),
                            pos.getY(),
                            pos.getZ(),
                            0,
                            color.red(),
                            color.green(),
                            color.blue(),
                            0.5
                    );
                }
            }
        }

        LivingEntity recipient = target(frame);
        // The search box is the living target's bounding box grown by radius, or else a point box
        // grown by radius; for example, radius 3 around a point gives a 6-block cube.
        AABB area = recipient != null
                ? recipient.getBoundingBox().inflate(radius)
                : new AABB(point, point).inflate(radius);
        for (LivingEntity entity : world.getEntitiesOfClass(LivingEntity.class, area)) {
            if (!entity.isAlive() || ally(frame, entity)) {
                continue;
            }
            // Both effects last duration seconds, but Sapped uses potency + 4 as its amplifier
            // while Weakness uses potency unchanged.
            entity.addEffect(NativeEffectHooks.sapped(MathHelper.secondsToTicks(duration), potency + 4));
            entity.addEffect(new MobEffectInstance(
                    MobEffects.WEAKNESS,
                    MathHelper.secondsToTicks(duration),
                    potency
            ));
            entity.playSound(ModSounds.WEAKEN_CURSE.get());
        }

        // The casting sound is optional, and the cast still counts as successful without one.
        if (spell.CastingSound() != null) {
            world.playSound(
                    null,
                    point.x,
                    point.y,
                    point.z,
                    spell.CastingSound(),
                    spell.getSoundSource(),
                    2.0F,
                    1.0F
            );
        }
        return true;
    }

    /**
     * Spawns a spell lightning bolt owned by the resolved owner and returns whether the world
     * accepted it.
     */
    public static boolean lightning(
            ServerLevel world,
            CastContext frame,
            Spell spell,
            int potency
    ) {
        Vec3 point = center(frame);
        Optional<BlockPos> rod = BlockFinder.findLightningRod(world, BlockPos.containing(point));
        // Without the right staff, a lightning rod found near the center pulls the bolt onto the
        // rod's bottom center, while the right staff ignores rods. If no rod applies and the cast
        // hit a block rather than a living entity, the bolt lands at the bottom center of that
        // block.
        if (rod.isPresent() && !spell.rightStaff(GoetyResources.staff(frame.caster()))) {
            point = Vec3.atBottomCenterOf(rod.get());
        } else if (target(frame) == null && frame.target() instanceof BlockHitResult block) {
            point = Vec3.atBottomCenterOf(block.getBlockPos());
        }

        SpellLightningBolt lightning = new SpellLightningBolt(
                ModEntityType.SPELL_LIGHTNING_BOLT.get(),
                world
        );
        // Damage is the configured base times the wand multiplier plus potency; for example, base
        // 5, multiplier 1 and potency 2 give 7.
        lightning.setDamage(SpellConfig.LightningDamage.get().floatValue()
                * WandUtil.damageMultiply()
                + potency);
        lightning.setOwner(owner(frame));
        lightning.setPos(point);
        return world.addFreshEntity(lightning);
    }

    public static boolean updraft(
            ServerLevel world,
            CastContext frame,
            Spell spell,
            int potency,
            double radius
    ) {
        Vec3 point = center(frame);
        // On a block hit the blast is centered on top of the block: half a block in on X and Z,
        // and one block up.
        if (target(frame) == null && frame.target() instanceof BlockHitResult block) {
            BlockPos pos = block.getBlockPos();
            point = new Vec3(pos.getX() + 0.5, pos.getY() + 1, pos.getZ() + 0.5);
        }

        UpdraftBlast blast = new UpdraftBlast(ModEntityType.UPDRAFT_BLAST.get(), world);
        blast.setOwner(owner(frame));
        blast.setDamage(SpellConfig.UpdraftBlastDamage.get().floatValue()
                * WandUtil.damageMultiply()
                + potency);
        // The right staff widens the area by half a block, so radius 2 becomes 2.5.
        blast.setAreaOfEffect((float) (radius + (spell.rightStaff(GoetyResources.staff(frame.caster())) ? 0.5 : 0.0)));
        blast.setPos(point);
        return world.addFreshEntity(blast);
    }

    /**
     * Deals magic explosion damage at the center, failing only when radius is not positive.
     */
    public static boolean shockwave(
            ServerLevel world,
            CastContext frame,
            Spell spell,
            int potency,
            double radius
    ) {
        if (radius <= 0.0) {
            return false;
        }

        Vec3 point = center(frame);
        float minimum = SpellConfig.ShockwaveDamage.get().floatValue()
                * WandUtil.damageMultiply()
                + potency;
        float maximum = SpellConfig.ShockwaveMaxDamage.get().floatValue()
                * WandUtil.damageMultiply()
                + potency;
        // The spread between the ends is truncated to an int and floored at zero, and the outer
        // clamp keeps the result within range. If the configured maximum is below the minimum, for
        // example 6 and 3, the result is always 6.
        float damage = Math.max(minimum, Math.min(maximum,
                minimum + RandomUtil.nextInt(world.getRandom(), Math.max(0, (int) (maximum - minimum)))));
        // Eight soul-explosion particles are scattered within radius around a point half a block
        // above the center.
        for (int i = 0; i < 8; i++) {
            Vec3 particle = point.add(0.0, 0.5, 0.0).offsetRandom(world.random, (float) radius);
            world.sendParticles(
                    ModParticleTypes.SOUL_EXPLODE.get(),
                    particle.x,
                    particle.y,
                    particle.z,
                    1,
                    0.0,
                    0.0,
                    0.0,
                    0.0
            );
        }

        ColorUtil color = new ColorUtil(2804175);
        world.sendParticles(
                new CircleExplodeParticleOption(color.red(), color.green(), color.blue(), (float) radius, 1),
                point.x,
                point.y + 0.5,
                point.z,
                0,
                0.0,
                0.0,
                0.0,
                0.0
        );
        world.sendParticles(
                new SphereExplodeParticleOption(color.red(), color.green(), color.blue(), (float) radius, 1),
                point.x,
                point.y + 0.5,
                point.z,
                1,
                0.0,
                0.0,
                0.0,
                0.0
        );

        // The owner is both the direct and the indirect source of the magic damage, and it is also
        // passed as the exploding entity.
        LivingEntity damageOwner = owner(frame);
        MobUtil.explosionDamage(
                world,
                damageOwner,
                world.damageSources().indirectMagic(damageOwner, damageOwner),
                point.x,
                point.y,
                point.z,
                (float) radius,
                damage
        );
        world.playSound(
                null,
                point.x,
                point.y,
                point.z,
                ModSounds.SOUL_EXPLODE.get(),
                spell.getSoundSource(),
                2.0F,
                1.0F
        );
        return true;
    }

    public static boolean cushion(
            ServerLevel world,
            CastContext frame,
            Spell spell,
            int duration,
            int radius
    ) {
        // Only negative values are rejected, so a zero duration or radius still spawns a cushion.
        if (duration < 0 || radius < 0) {
            return false;
        }

        Vec3 point = center(frame);
        if (target(frame) == null && frame.target() instanceof BlockHitResult block) {
            // On a block hit the cushion sits one block above the block's bottom center, which is
            // on top of the block.
            point = Vec3.atBottomCenterOf(block.getBlockPos()).add(0.0, 1.0, 0.0);
        }
        Cushion cushion = new Cushion(ModEntityType.CUSHION.get(), world);
        cushion.setRadius(radius);
        cushion.increaseLifeSpan(duration);
        cushion.setPos(point);
        boolean added = world.addFreshEntity(cushion);
        // The cast sound plays only when the world accepted the cushion, matching the returned
        // result.
        if (added) {
            world.playSound(
                    null,
                    point.x,
                    point.y,
                    point.z,
                    SoundEvents.EVOKER_CAST_SPELL,
                    spell.getSoundSource(),
                    1.0F,
                    1.0F
            );
        }
        return added;
    }
}
