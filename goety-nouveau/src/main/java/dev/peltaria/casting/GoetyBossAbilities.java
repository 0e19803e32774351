/*
 * Runs the boss-derived foci (hysteria, hell cloud and void lightning trap) and offers checks on
 * the area entities they spawn. apply validates the target and point and computes a shared
 * potency. It then either grants hysteria to the caster or an ally, or spawns a cloud or trap
 * tagged with the cast's provenance through GoetyAreaProvenance. live and friendly read that
 * provenance back from a spawned payload.
 */
package dev.peltaria.casting;

import com.Polarice3.Goety.common.entities.ModEntityType;
import com.Polarice3.Goety.common.entities.projectiles.HellCloud;
import com.Polarice3.Goety.common.entities.util.VoidLightningTrap;
import com.Polarice3.Goety.config.AttributesConfig;
import com.Polarice3.Goety.init.ModSounds;
import com.Polarice3.Goety.utils.WandUtil;
import com.hollingsworth.arsnouveau.api.spell.SpellStats;

import dev.arsconflux.api.context.CastContext;
import dev.arsconflux.api.targeting.Allies;
import dev.peltaria.api.EffectFocus;
import dev.peltaria.platform.NativeEffectHooks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public final class GoetyBossAbilities {
    private GoetyBossAbilities() {}

    /**
     * True only when the payload's recorded source exists, is alive, is not removed and is in the
     * payload's own level.
     */
    public static boolean live(Entity payload) {
        LivingEntity source = GoetyAreaProvenance.source(payload, null);
        return source != null && source.isAlive() && !source.isRemoved() && source.level() == payload.level();
    }

    /**
     * Because && binds tighter than ||, the payload's own friendliness check is tried first;
     * otherwise the damage owner counts if it is the target itself or an ally of it.
     */
    public static boolean friendly(Entity payload, Entity target) {
        LivingEntity owner = GoetyAreaProvenance.damageOwner(payload, null);
        return GoetyAreaProvenance.friendly(payload, target) || owner != null
                && (owner == target || Allies.areAllies(owner, target));
    }

    public static boolean apply(EffectFocus focus, ServerLevel world, CastContext frame, SpellStats ars) {
        LivingEntity caster = frame.caster();
        LivingEntity selected = frame.target() instanceof EntityHitResult hit
                && hit.getEntity() instanceof LivingEntity living ? living : null;
        // An entity hit must name a living entity that is alive and in this level; block hits and
        // misses fall back to the hit location.
        if (frame.target() instanceof EntityHitResult && (selected == null
                || !selected.isAlive() || selected.level() != world)) return false;
        Vec3 point = selected != null ? selected.position() : frame.target().getLocation();
        if (!Double.isFinite(point.lengthSqr()) || !world.isInWorldBounds(BlockPos.containing(point))
                || !world.hasChunkAt(BlockPos.containing(point))) return false;
        // Potency is the whole amp multiplier plus the wand's potency stat for this focus's spell,
        // floored at 0, then raised by the potency level when the caster has an enchanted focus;
        // for example, amp 1.7 and stat 2 give 3.
        int potency = Math.max(0, (int) ars.getAmpMultiplier()
                + WandUtil.getStats(caster, focus.spell()).getPotency());
        if (WandUtil.enchantedFocus(caster)) potency += WandUtil.getPotencyLevel(caster);

        if (focus == EffectFocus.HYSTERIA) {
            if (selected == null || selected != caster && !Allies.areAllies(caster, selected)) return false;
            // Lasts 900 ticks per (1 + duration multiplier), capped at 72000: a multiplier of 1
            // gives 1800, and one of -1 gives 0, so the cast fails.
            int duration = (int) Math.min(72000D, 900D * Math.max(0, 1 + ars.getDurationMultiplier()));
            if (duration < 1) return false;
            MobEffectInstance effect = NativeEffectHooks.hysteria(duration, potency);
            MobEffectInstance current = selected.getEffect(effect.getEffect());
            // An existing effect at least as strong and as long is left alone, and the cast
            // reports failure.
            if (current != null && current.getAmplifier() >= potency
                    && current.getDuration() >= duration) return false;
            if (!selected.addEffect(effect, caster)) return false;
            world.sendParticles(ParticleTypes.ANGRY_VILLAGER, selected.getX(), selected.getEyeY() + .5,
                    selected.getZ(), 8, .3, .3, .3, 0);
            selected.playSound(SoundEvents.FIRECHARGE_USE, 1, 1);
            return true;
        }

        double radius = 1 + ars.getAoeMultiplier();
        if (!Double.isFinite(radius) || radius <= 0) return false;
        LivingEntity owner = frame.damageOwner() != null ? frame.damageOwner() : caster;
        if (focus == EffectFocus.HELL_CLOUD) {
            // Life is 100 ticks per (1 + duration multiplier), capped at 72000; a multiplier of
            // 0.5 gives 150.
            int life = (int) Math.min(72000D, 100D * Math.max(0, 1 + ars.getDurationMultiplier()));
            if (life < 1) return false;
            HellCloud cloud = new HellCloud(ModEntityType.HELL_CLOUD.get(), world);
            cloud.setOwner(owner);
            cloud.setActivateTime(100);
            cloud.setRadius((float) Math.min(32, radius));
            cloud.setExtraDamage(potency);
            cloud.setLifeSpan(life);
            if (!GoetyWeatherEffects.placeCloud(world, cloud, point)) return false;
            // Provenance is marked before spawning, so the cloud already carries it when it is
            // added to the world.
            GoetyAreaProvenance.mark(cloud, frame);
            if (!world.addFreshEntity(cloud)) return false;
            cloud.playSound(ModSounds.HEAVY_WOOSH.get(), 1, .5F);
            return true;
        }
        if (focus == EffectFocus.VOID_LIGHTNING_TRAP) {
            VoidLightningTrap trap = new VoidLightningTrap(world, point.x, point.y, point.z);
            trap.setOwner(owner);
            trap.setDuration(40);
            trap.setRadius((float) Math.min(32, radius));
            trap.setDamage(AttributesConfig.EnderKeeperDamage.get().floatValue() + potency);
            GoetyAreaProvenance.mark(trap, frame);
            return world.addFreshEntity(trap);
        }
        return false;
    }
}
