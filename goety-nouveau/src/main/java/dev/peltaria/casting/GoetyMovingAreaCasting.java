/*
 * Spawns a moving area effect, either a cyclone or a fan of tidal surge waves, where a cast lands.
 * apply first rejects a dead or absent caster, an entity target that is not a live LivingEntity in
 * this level, and a point that is non-finite, out of bounds or in an unloaded chunk. It then
 * settles on a unit travel direction and reads Goety stats for the spell before branching on the
 * focus. Ars amplify, area and duration modifiers are folded into those stats. It returns true
 * only when at least one entity was actually added to the world.
 */
package dev.peltaria.casting;

import com.Polarice3.Goety.common.entities.projectiles.AbstractCyclone;
import com.Polarice3.Goety.common.entities.projectiles.Cyclone;
import com.Polarice3.Goety.common.entities.projectiles.FireTornado;
import com.Polarice3.Goety.common.entities.projectiles.TidalSurge;
import com.Polarice3.Goety.common.magic.Spell;
import com.Polarice3.Goety.common.magic.SpellStat;
import com.Polarice3.Goety.utils.CuriosFinder;
import com.Polarice3.Goety.utils.WandUtil;
import com.hollingsworth.arsnouveau.api.spell.SpellStats;

import dev.arsconflux.api.context.CastContext;
import dev.arsconflux.api.targeting.Allies;
import dev.peltaria.api.EffectFocus;
import dev.peltaria.platform.NativeEffectHooks;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public final class GoetyMovingAreaCasting {
    private GoetyMovingAreaCasting() {}

    // Scales a tick count by an Ars duration modifier, clamping to a non-negative int.
    private static int duration(double ticks, double modifier) {
        // A modifier at or below -1 gives a factor of zero, so 20 ticks with modifier 0.5 gives
        // 30, and with modifier -2 gives 0.
        double result = ticks * Math.max(0D, 1D + modifier);
        // The result is rounded up, so 10.2 becomes 11. NaN, infinite or non-positive results give
        // 0, which callers treat as a failed cast.
        return !Double.isFinite(result) || result <= 0D ? 0 : (int) Math.min(Integer.MAX_VALUE, Math.ceil(result));
    }

    public static boolean apply(
        EffectFocus focus,
        ServerLevel world,
        CastContext frame,
        SpellStats ars
    ) {
        LivingEntity caster = frame.caster();
        if (caster == null || !caster.isAlive() || caster.level() != world) {
            return false;
        }
        // Stays null for block or miss hits and for non-living entities; the cast can still go
        // ahead from the hit location.
        LivingEntity selected = frame.target() instanceof EntityHitResult entity
            && entity.getEntity() instanceof LivingEntity living
            ? living : null;
        // An entity hit that is not a usable living entity cancels the cast instead of falling
        // back to the hit point.
        if (frame.target() instanceof EntityHitResult
            && (selected == null || !selected.isAlive() || selected.isRemoved() || selected.level() != world)) {
            return false;
        }
        Vec3 point = selected != null ? selected.position() : frame.target().getLocation();
        if (!Double.isFinite(point.lengthSqr()) || !world.isInWorldBounds(BlockPos.containing(point))
            || !world.hasChunkAt(BlockPos.containing(point))) {
            return false;
        }
        Vec3 direction = frame.incomingDirection();
        // Tidal waves take their yaw from the horizontal part only, so a straight up or down
        // direction is as unusable as a zero one.
        if (direction.lengthSqr() < 1e-10
            || focus == EffectFocus.TIDAL && direction.horizontalDistanceSqr() < 1e-10) {
            direction = caster.getLookAngle();
        }
        // The look angle can itself be degenerate or non-finite, so it is checked again before
        // normalising.
        if (!Double.isFinite(direction.lengthSqr()) || direction.lengthSqr() < 1e-10) {
            return false;
        }
        direction = direction.normalize();
        // Spawned entities belong to the damage owner when the context supplies one, otherwise to
        // the caster.
        LivingEntity owner = frame.damageOwner() != null ? frame.damageOwner() : caster;
        Spell spell = (Spell) focus.spell();
        ItemStack staff = GoetyResources.staff(caster);
        SpellStat stats = WandUtil.getStats(caster, spell);

        if (focus == EffectFocus.CYCLONE) {
            // The Ars amplify value is truncated to an int before adding, so 1.9 adds 1; the total
            // never drops below zero.
            int potency = Math.max(0, stats.getPotency() + (int) ars.getAmpMultiplier());
            double life = stats.getDuration();
            double radius = stats.getRadius() + ars.getAoeMultiplier();
            float velocity = stats.getVelocity();
            if (spell.rightStaff(staff)) {
                radius += 1D;
                potency++;
            }
            if (WandUtil.enchantedFocus(caster)) {
                // The long multiply saturates at Integer.MAX_VALUE, so potency 3 at potency level
                // 2 becomes 9 without overflow.
                potency = (int) Math.min(Integer.MAX_VALUE,
                    (long) potency * (WandUtil.getPotencyLevel(caster) + 1L));
                life *= NativeEffectHooks.duration(caster) + 1D;
                velocity += (float) NativeEffectHooks.velocity(caster);
                radius += NativeEffectHooks.radius(caster) / 10D;
            }
            int lifetime = duration(life, ars.getDurationMultiplier());
            // A zero lifetime or a non-positive or non-finite radius spawns nothing.
            if (lifetime <= 0 || !Double.isFinite(radius) || radius <= 0D) {
                return false;
            }
            AbstractCyclone spawned = CuriosFinder.hasUnholySet(caster)
                ? new FireTornado(world, owner, direction.x, direction.y, direction.z)
                : new Cyclone(world, owner, direction.x, direction.y, direction.z);
            spawned.setOwner(owner);
            // Homing is set only for a target that is neither the owner nor allied with the caster
            // or the owner; otherwise the cyclone just travels.
            if (selected != null && selected != owner && !Allies.areAllies(caster, selected)
                && !Allies.areAllies(owner, selected)) {
                spawned.setTarget(selected);
            }
            spawned.setDamage(potency);
            spawned.setTotalLife(lifetime);
            // Velocity is truncated, so 1.8 becomes a bolt speed of 1.
            spawned.setBoltSpeed((int) velocity);
            spawned.setSize((float) radius);
            // An entity target is hit just below eye height; a point target gets a small lift off
            // the surface.
            Vec3 origin = selected != null
                ? selected.getEyePosition().add(0D, -0.2D, 0D)
                : point.add(0D, 0.1D, 0D);
            // The spawn point is pushed half a block along the travel direction.
            spawned.setPos(origin.add(direction.scale(0.5D)));
            // Provenance is marked before the entity is added, so it is already tagged once it is
            // in the world.
            GoetyAreaProvenance.mark(spawned, frame);
            if (!world.addFreshEntity(spawned)) {
                return false;
            }
            spell.playSound(world, spawned, spell.CastingSound(caster));
            return true;
        }

        // Any focus other than CYCLONE or TIDAL does nothing.
        if (focus != EffectFocus.TIDAL) {
            return false;
        }
        float potency = Math.max(0F, (float) stats.getPotency() + (float) ars.getAmpMultiplier());
        double extra = stats.getDuration();
        if (WandUtil.enchantedFocus(caster)) {
            potency += WandUtil.getPotencyLevel(caster) / 2F;
            extra += NativeEffectHooks.duration(caster);
        }
        // Tidal waves get a base of 10 ticks on top of the stat duration, so an extra of 5 with
        // modifier 0 lasts 15 ticks.
        int lifespan = duration(10D + extra, ars.getDurationMultiplier());
        if (lifespan <= 0) {
            return false;
        }
        // With the matching staff, spread 1 gives three waves at -10, 0 and +10 degrees; otherwise
        // one wave goes straight.
        int spread = spell.rightStaff(staff) ? 1 : 0;
        boolean added = false;
        // Nudge the spawn point slightly off the hit face so the wave isn't inside the block.
        if (frame.target() instanceof BlockHitResult block) {
            point = point.add(block.getDirection().getStepX() * 0.01D,
                block.getDirection().getStepY() * 0.01D,
                block.getDirection().getStepZ() * 0.01D);
        }
        for (int i = -spread; i <= spread; i++) {
            TidalSurge wave = new TidalSurge(world, owner);
            wave.setPos(point);
            wave.setLifespan(lifespan);
            // Half the potency is added to the wave's own default scale, so potency 4 adds 2.
            wave.setWaveScale(wave.getWaveScale() + potency / 2F);
            // atan2 of x over z, negated, gives the yaw facing the direction: (1, 0, 0) gives -90
            // degrees. Each wave in the fan is then offset by a further 10 degrees times its
            // index.
            wave.setYRot((float) -Math.toDegrees(Math.atan2(direction.x, direction.z)) + i * 10F);
            GoetyAreaProvenance.mark(wave, frame);
            // The cast counts as a success if any one of the waves is added.
            added |= world.addFreshEntity(wave);
        }
        if (added) {
            world.playSound(
                null,
                point.x,
                point.y,
                point.z,
                SoundEvents.PLAYER_SPLASH_HIGH_SPEED,
                spell.getSoundSource(),
                1F,
                1F
            );
        }
        return added;
    }
}
