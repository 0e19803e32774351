/*
 * Runs four Goety location foci against a shared cast target: earth fists, a ring of ice bouquets
 * for ghost fire, a life-leeching hit, and a launch of the caster or an ally. apply validates the
 * hit once, resolving an aimed entity to its position and rejecting dead, removed, foreign-world
 * or unloaded targets, then dispatches by focus. Each handler combines native default stats with
 * Ars amp, area and duration multipliers, adds enchanted-focus bonuses, and reports whether
 * anything actually spawned or landed. Damage and spawned entities are credited to the cast's
 * damage owner when one is set, otherwise to the caster.
 */
package dev.peltaria.casting;

import com.Polarice3.Goety.client.particles.AbsorbTrailParticleOption;
import com.Polarice3.Goety.client.particles.GatherTrailParticleOption;
import com.Polarice3.Goety.common.entities.ModEntityType;
import com.Polarice3.Goety.common.entities.projectiles.EarthFist;
import com.Polarice3.Goety.common.entities.projectiles.IceBouquet;
import com.Polarice3.Goety.common.magic.Spell;
import com.Polarice3.Goety.config.SpellConfig;
import com.Polarice3.Goety.init.ModSounds;
import com.Polarice3.Goety.utils.ColorUtil;
import com.Polarice3.Goety.utils.MathHelper;
import com.Polarice3.Goety.utils.MobUtil;
import com.Polarice3.Goety.utils.ModDamageSource;
import com.Polarice3.Goety.utils.SoundUtil;
import com.Polarice3.Goety.utils.WandUtil;
import com.hollingsworth.arsnouveau.api.spell.SpellStats;

import dev.arsconflux.api.context.CastContext;
import dev.arsconflux.api.execution.ExecutionAnchor;
import dev.arsconflux.api.targeting.Allies;
import dev.peltaria.api.EffectFocus;
import dev.peltaria.api.NativeSpellStats;
import dev.peltaria.platform.NativeEffectHooks;
import dev.peltaria.platform.NativeLocationHooks;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntitySelector;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/** Effects that accept any hit but depend on the targeted position or creature. */
public final class GoetyLocationEffects {
    private GoetyLocationEffects() {
    }

    public static boolean apply(
            EffectFocus focus,
            ServerLevel world,
            CastContext frame,
            Spell spell,
            NativeSpellStats defaults,
            SpellStats ars) {
        HitResult hit = frame.target();
        // An entity hit must be a living entity that is alive, not removed and in this level.
        // Block and miss hits pass with no selected creature.
        if (hit instanceof EntityHitResult entityHit
            && (!(entityHit.getEntity() instanceof LivingEntity living)
                || !valid(world, living))) {
            return false;
        }
        // selected stays null for non-entity hits, which makes leech and launch return false
        // through their own null checks.
        LivingEntity selected = hit instanceof EntityHitResult targetHit
            ? (LivingEntity) targetHit.getEntity()
            : null;
        Vec3 point = selected != null ? selected.position() : hit.getLocation();
        // Non-finite coordinates are rejected before BlockPos.containing sees them, as is a point
        // in an unloaded chunk.
        if (!Double.isFinite(point.lengthSqr())
            || !world.hasChunkAt(BlockPos.containing(point))) {
            return false;
        }

        return switch (focus) {
            case EARTH_FIST -> earthFist(
                world, frame, spell, defaults, ars, point);
            case GHOST_FIRE -> ghostFire(
                world, frame, spell, defaults, ars, point);
            case LEECHING -> leech(
                world, frame, spell, defaults, ars, selected);
            case LAUNCH -> launch(
                world, frame, spell, defaults, ars, selected);
            // Foci not listed here do nothing and report failure.
            default -> false;
        };
    }

    private static boolean valid(ServerLevel world, LivingEntity target) {
        return target.isAlive()
            && !target.isRemoved()
            && target.level() == world;
    }

    /**
     * Damage and ownership go to the context's damage owner when one is set, otherwise to the
     * caster.
     */
    private static LivingEntity owner(CastContext frame) {
        return frame.damageOwner() != null
            ? frame.damageOwner()
            : frame.caster();
    }

    /**
     * Enemies exclude null, the caster, creative and spectator players, and the caster's allies.
     * null is rejected, so handlers can pass a possibly absent selected target straight in.
     */
    private static boolean enemy(
            CastContext frame, LivingEntity target) {
        return target != null
            && target != frame.caster()
            && EntitySelector.NO_CREATIVE_OR_SPECTATOR.test(target)
            && !Allies.areAllies(frame.caster(), target);
    }

    private static boolean earthFist(
            ServerLevel world,
            CastContext frame,
            Spell spell,
            NativeSpellStats defaults,
            SpellStats ars,
            Vec3 point) {
        LivingEntity caster = frame.caster();
        float potency = Math.max(
            0F,
            (float) defaults.potency() + (float) ars.getAmpMultiplier());
        double radius = Math.max(
            0D, defaults.radius() + ars.getAoeMultiplier());
        if (WandUtil.enchantedFocus(caster)) {
            potency += WandUtil.getPotencyLevel(caster);
            // The radius grows by half the hook value as a fraction; a hook value of 2 doubles it.
            radius *= 1D + NativeEffectHooks.radius(caster) / 2D;
        }
        boolean added = false;
        if (spell.rightStaff(GoetyResources.staff(caster))) {
            // With the right staff the search box runs from the point down 4 blocks and is
            // inflated by the radius. Each enemy inside gets its own fist.
            // The search box spans from the point down 4 blocks, widened by radius on every side, so
            // enemies standing below a raised point are still caught.
            AABB area = new AABB(
                point,
                point.add(0D, -4D, 0D)).inflate(radius);
            for (LivingEntity target : world.getEntitiesOfClass(
                    LivingEntity.class,
                    area,
                    entity -> valid(world, entity) && enemy(frame, entity))) {
                added |= fist(
                    world,
                    frame,
                    spell,
                    target.position(),
                    potency);
            }
            if (added) {
                return true;
            }
        }
        // If the staff is wrong or no fist was spawned on an enemy, a single fist lands at the
        // point.
        return fist(world, frame, spell, point, potency);
    }

    private static boolean fist(
            ServerLevel world,
            CastContext frame,
            Spell spell,
            Vec3 point,
            float potency) {
        EarthFist fist = new EarthFist(world, point, owner(frame));
        fist.getPersistentData().putBoolean(
            "goety_nouveau:ars_fist", true);
        fist.setExtraDamage(potency);
        fist.setWarmupDelayTicks(10);
        // The fist faces away from the caster; when the caster stands on the point, the incoming
        // direction and then the view direction are tried in turn.
        Vec3 direction = point.subtract(frame.caster().position());
        // A point straight above or below the caster has no horizontal direction, so the incoming
        // direction is tried next, then the caster's look angle.
        if (direction.horizontalDistanceSqr() < 1.0E-10D) {
            direction = frame.incomingDirection();
        }
        if (direction.horizontalDistanceSqr() < 1.0E-10D) {
            direction = ExecutionAnchor.viewDirection(frame.caster());
        }
        // The yaw is atan2(z, x) in degrees; for example, direction (0, 0, 1) gives 90.
        fist.setYRot((float) Math.toDegrees(
            Math.atan2(direction.z, direction.x)));
        if (!world.addFreshEntity(fist)) {
            return false;
        }
        // The rumble plays only after the fist entity was actually added.
        world.playSound(
            null,
            point.x,
            point.y,
            point.z,
            ModSounds.RUMBLE.get(),
            spell.getSoundSource(),
            1F,
            1F);
        return true;
    }

    private static boolean ghostFire(
            ServerLevel world,
            CastContext frame,
            Spell spell,
            NativeSpellStats defaults,
            SpellStats ars,
            Vec3 point) {
        LivingEntity caster = frame.caster();
        float potency = Math.max(
            0F,
            (float) defaults.potency() + (float) ars.getAmpMultiplier());
        int duration = Math.max(
            0,
            defaults.duration() + (int) ars.getDurationMultiplier());
        if (WandUtil.enchantedFocus(caster)) {
            potency += WandUtil.getPotencyLevel(caster);
            duration += NativeEffectHooks.duration(caster);
        }
        ItemStack staff = GoetyResources.staff(caster);

        // Index 0 is the centre and is the only flower marked as the centre below.
        ArrayList<Vec3> shape = new ArrayList<>();
        shape.add(Vec3.ZERO);
        // The tower shape has the centre, the 8-cell ring, and 4 arms 3 blocks out, each with two
        // flankers 1.5 to the side: 21 flowers in all.
        // The tower layout is the centre, its eight square neighbours, and three bouquets at each
        // cardinal offset 3 away, spread 1.5 along the other axis: (0,0,3) also yields (1.5,0,3) and
        // (-1.5,0,3), 21 in all.
        if (NativeLocationHooks.ghostFireTower(staff)) {
            square(shape);
            for (Vec3 offset : List.of(
                    new Vec3(0D, 0D, 3D),
                    new Vec3(0D, 0D, -3D),
                    new Vec3(3D, 0D, 0D),
                    new Vec3(-3D, 0D, 0D))) {
                shape.add(offset);
                shape.add(offset.add(
                    offset.x == 0D ? 1.5D : 0D,
                    0D,
                    offset.z == 0D ? 1.5D : 0D));
                shape.add(offset.add(
                    offset.x == 0D ? -1.5D : 0D,
                    0D,
                    offset.z == 0D ? -1.5D : 0D));
            }
        } else if (spell.rightStaff(staff)) {
            // The right staff gives a 5% chance of a 5-flower plus sign; otherwise it gives the
            // full 9-flower square.
            if (world.random.nextFloat() <= 0.05F) {
                shape.addAll(List.of(
                    new Vec3(1.5D, 0D, 0D),
                    new Vec3(-1.5D, 0D, 0D),
                    new Vec3(0D, 0D, 1.5D),
                    new Vec3(0D, 0D, -1.5D)));
            } else {
                square(shape);
            }
        } else {
            // Without the right staff, one random quadrant fills a 2x2 block with the centre. For
            // example, quadrant 0 uses x = 1.5, z = 1.5.
            int quadrant = world.random.nextInt(4);
            double x = quadrant < 2 ? 1.5D : -1.5D;
            double z = quadrant % 2 == 0 ? 1.5D : -1.5D;
            shape.add(new Vec3(0D, 0D, z));
            shape.add(new Vec3(x, 0D, 0D));
            shape.add(new Vec3(x, 0D, z));
        }

        boolean added = false;
        for (int i = 0; i < shape.size(); i++) {
            // Each flower starts half a block up and is then moved down to the ground. Positions
            // in unloaded chunks, or failed creations, are skipped.
            Vec3 position = point.add(shape.get(i))
                .add(0D, 0.5D, 0D);
            if (!world.hasChunkAt(BlockPos.containing(position))) {
                continue;
            }
            IceBouquet flower = ModEntityType.ICE_BOUQUET.get()
                .create(world);
            if (flower == null) {
                continue;
            }
            flower.setOwner(owner(frame));
            flower.setPos(position);
            flower.setExtraDamage(potency);
            flower.addLifeSpan(MathHelper.secondsToTicks(duration));
            flower.setCenter(i == 0);
            MobUtil.moveDownToGround(flower);
            added |= world.addFreshEntity(flower);
        }
        if (added) {
            SoundUtil.playNecromancerSummon(caster);
        }
        return added;
    }

    /**
     * Adds the 8 neighbours on a 1.5-block grid around the origin, leaving out the origin itself.
     */
    private static void square(List<Vec3> shape) {
        for (double x : new double[] { -1.5D, 0D, 1.5D }) {
            for (double z : new double[] { -1.5D, 0D, 1.5D }) {
                if (x != 0D || z != 0D) {
                    shape.add(new Vec3(x, 0D, z));
                }
            }
        }
    }

    private static boolean leech(
            ServerLevel world,
            CastContext frame,
            Spell spell,
            NativeSpellStats defaults,
            SpellStats ars,
            LivingEntity target) {
        if (!enemy(frame, target)) {
            return false;
        }
        LivingEntity caster = frame.caster();
        // Damage is the configured base times the wand multiplier, plus the native potency and the
        // Ars amplifier. An enchanted focus adds half its potency level. A non-positive total
        // casts nothing.
        float damage = SpellConfig.LeechingDamage.get()
            .floatValue()
            * WandUtil.damageMultiply()
            + defaults.potency()
            + (float) ars.getAmpMultiplier();
        if (WandUtil.enchantedFocus(caster)) {
            damage += WandUtil.getPotencyLevel(caster) / 2F;
        }
        if (damage <= 0F) {
            return false;
        }

        ColorUtil color = new ColorUtil(ChatFormatting.DARK_RED);
        Vec3 destination = new Vec3(
            caster.getRandomX(1D),
            caster.getEyeY(),
            caster.getRandomZ(1D));
        Vec3 start = target.position()
            .add(0D, target.getBbHeight() / 2D, 0D);
        // The particles are sent before the hurt call, so they show even when the damage is
        // refused.
        world.sendParticles(
            new GatherTrailParticleOption(color, destination),
            start.x,
            start.y,
            start.z,
            0,
            0D,
            0D,
            0D,
            0.5D);
        for (int i = 0; i < 8; i++) {
            world.sendParticles(
                new AbsorbTrailParticleOption(
                    destination, 0xAA0000, 10),
                target.getRandomX(1D),
                target.getRandomY(),
                target.getRandomZ(1D),
                1,
                0D,
                0D,
                0D,
                0D);
        }
        // A refused hit returns false and skips the weakness and sound.
        if (!target.hurt(
                ModDamageSource.lifeLeech(owner(frame), owner(frame)),
                damage)) {
            return false;
        }
        // Weakness, 60 ticks at amplifier 0, is added only after a hit that landed and only with
        // the right staff.
        if (spell.rightStaff(GoetyResources.staff(caster))) {
            target.addEffect(new MobEffectInstance(
                MobEffects.WEAKNESS, 60, 0));
        }
        spell.playSound(
            world,
            caster,
            ModSounds.SOUL_EAT.get());
        return true;
    }

    private static boolean launch(
            ServerLevel world,
            CastContext frame,
            Spell spell,
            NativeSpellStats defaults,
            SpellStats ars,
            LivingEntity target) {
        LivingEntity caster = frame.caster();
        // Only the caster, an ally, or a creature the caster owns can be launched.
        if (target == null
            || target != caster
                && !Allies.areAllies(caster, target)
                && MobUtil.getOwner(target) != caster) {
            return false;
        }
        boolean staff = spell.rightStaff(GoetyResources.staff(caster));
        double potency = defaults.potency() + ars.getAmpMultiplier();
        if (WandUtil.enchantedFocus(caster)) {
            potency += NativeLocationHooks.launchPotency(
                caster, staff);
        }
        // Power is the staff-dependent base plus potency times a per-potency factor; non-finite
        // or non-positive power launches nothing.
        double power = NativeLocationHooks.launchPower(staff)
            + potency * NativeLocationHooks.launchPotencyPower();
        // A non-finite or non-positive power launches nothing.
        if (!Double.isFinite(power) || power <= 0D) {
            return false;
        }
        // These flags make the new velocity reach clients and leave the target airborne. The fall
        // distance is cleared before the launch.
        // The target is pushed along its own view direction; hurtMarked and hasImpulse flag
        // the velocity change for syncing, and fall distance is reset so the launch starts
        // with no stored fall.
        target.hurtMarked = true;
        target.setOnGround(false);
        target.setDeltaMovement(
            ExecutionAnchor.viewDirection(target).scale(power));
        target.hasImpulse = true;
        target.fallDistance = 0F;
        spell.playSound(
            world,
            target,
            ModSounds.WIND.get(),
            2F,
            1F);
        return true;
    }
}
