/*
 * Provides two one-shot effects for Ars casts, built from Goety pieces. bulwark gives an
 * unshielded caster, ally or entity owned by the caster a shield count and shield time. discharge
 * centres a shock explosion on the targeted living entity or hit point, sends shockwave and
 * lightning visuals, and damages living entities that are neither the caster nor its allies, with
 * a chance of spasms and optional chain lightning. Both combine native config, NativeSpellStats
 * defaults, Ars augments and wand enchantment levels, and return false without any effect when the
 * target or the derived numbers are unusable.
 */
package dev.peltaria.casting;

import com.Polarice3.Goety.client.particles.ShockwaveParticleOption;
import com.Polarice3.Goety.client.particles.SphereExplodeParticleOption;
import com.Polarice3.Goety.common.items.ModItems;
import com.Polarice3.Goety.common.magic.Spell;
import com.Polarice3.Goety.common.network.ModNetwork;
import com.Polarice3.Goety.common.network.server.SLightningPacket;
import com.Polarice3.Goety.config.SpellConfig;
import com.Polarice3.Goety.init.ModSounds;
import com.Polarice3.Goety.utils.ColorUtil;
import com.Polarice3.Goety.utils.MathHelper;
import com.Polarice3.Goety.utils.MiscCapHelper;
import com.Polarice3.Goety.utils.MobUtil;
import com.Polarice3.Goety.utils.ModDamageSource;
import com.Polarice3.Goety.utils.RandomUtil;
import com.Polarice3.Goety.utils.SpellExplosion;
import com.Polarice3.Goety.utils.WandUtil;
import com.hollingsworth.arsnouveau.api.spell.SpellStats;

import dev.arsconflux.api.context.CastContext;
import dev.arsconflux.api.targeting.Allies;
import dev.peltaria.api.NativeSpellStats;
import dev.peltaria.platform.NativeEffectHooks;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

/** Remote Bulwark and Discharge effects. */
public final class GoetyCombatEffects {
    private GoetyCombatEffects() {
    }

    public static boolean bulwark(ServerLevel world, CastContext frame, Spell spell,
                                  NativeSpellStats defaults, SpellStats ars) {
        if (!(frame.target() instanceof EntityHitResult hit)
                || !(hit.getEntity() instanceof LivingEntity target)
                || !target.isAlive() || target.isRemoved() || target.level() != world
                || !world.hasChunkAt(target.blockPosition())) return false;
        LivingEntity caster = frame.caster();
        // && binds tighter than ||, so the cast is refused if the target is unrelated to the
        // caster or already has shields.
        if (target != caster && !Allies.areAllies(caster, target) && MobUtil.getOwner(target) != caster
                || MiscCapHelper.getShields(target) > 0) return false;

        // Summed as long to avoid overflow; the amplify value is truncated, so a configured 4 with
        // default potency 1 and amplify 2.7 gives 7.
        long amount = (long) SpellConfig.BulwarkShieldAmount.get() + defaults.potency()
                + (int) ars.getAmpMultiplier();
        long duration = SpellConfig.BulwarkShieldTime.get();
        if (WandUtil.enchantedFocus(caster)) {
            amount += WandUtil.getPotencyLevel(caster);
            // The multiplier is the duration level plus one, capped at 4: level 1 doubles the
            // time, while level 5 still gives only 4 times.
            duration *= Math.min(4, NativeEffectHooks.duration(caster) + 1);
        }
        // A positive default duration replaces both the configured time and the enchantment
        // multiplier.
        if (defaults.duration() > 0) duration = defaults.duration();
        double ticks = duration * Math.max(0D, 1D + ars.getDurationMultiplier());
        // Durations below one tick, including any augment at or below -1, are refused.
        if (amount <= 0 || !Double.isFinite(ticks) || ticks < 1D) return false;
        MiscCapHelper.setShields(target, (int) Math.min(Integer.MAX_VALUE, amount));
        MiscCapHelper.setShieldTime(target, (int) Math.min(Integer.MAX_VALUE, ticks));
        spell.playSound(world, target, ModSounds.SHIELD_UP.get(), 3F, target.getVoicePitch());
        return true;
    }

    public static boolean discharge(ServerLevel world, CastContext frame, Spell spell,
                                    NativeSpellStats defaults, SpellStats ars) {
        LivingEntity caster = frame.caster();
        // Explosion damage is credited to the damage owner when the frame has one.
        LivingEntity owner = frame.damageOwner() != null ? frame.damageOwner() : caster;
        LivingEntity selected = frame.target() instanceof EntityHitResult hit
                && hit.getEntity() instanceof LivingEntity living ? living : null;
        // A stale entity target refuses the cast; a non-entity target uses the hit location
        // instead.
        if (selected != null && (!selected.isAlive() || selected.isRemoved() || selected.level() != world))
            return false;
        Vec3 point = selected != null ? selected.position() : frame.target().getLocation();
        if (!Double.isFinite(point.lengthSqr()) || !world.hasChunkAt(BlockPos.containing(point))) return false;

        // The radius is floored at zero and then truncated: a default of 2 plus 1.5 AoE gives 3.
        int radius = (int) Math.max(0D, defaults.radius() + ars.getAoeMultiplier());
        float potency = defaults.potency() + (float) ars.getAmpMultiplier();
        if (WandUtil.enchantedFocus(caster)) {
            radius += NativeEffectHooks.radius(caster);
            // Only half the wand potency level is added to potency.
            potency += WandUtil.getPotencyLevel(caster) / 2F;
        }
        // A zero radius, even after the enchantment bonus, means no discharge.
        if (radius <= 0) return false;

        float minimum = Math.max(0F, SpellConfig.DischargeDamage.get().floatValue()
                * WandUtil.damageMultiply() + potency);
        // maximum never falls below minimum, so the random bound below is never negative.
        float maximum = Math.max(minimum, SpellConfig.DischargeMaxDamage.get().floatValue()
                * WandUtil.damageMultiply() + potency);
        // A random integer offset, bounded by the truncated gap, is added to minimum and capped at
        // maximum: minimum 4.5 and maximum 8 use a bound of 3.
        float damage = Math.min(maximum, minimum + RandomUtil.nextInt(world.random,
                Math.max(0, (int) (maximum - minimum))));
        if (damage <= 0F) return false;

        ItemStack staff = GoetyResources.staff(caster);
        // The right staff enables chain lightning and raises the spasm chance.
        boolean chaining = spell.rightStaff(staff);
        // One particle colour for the nameless staff, another for every other staff.
        ColorUtil color = new ColorUtil(staff.is(ModItems.NAMELESS_STAFF.get()) ? 0xA7FC3E : 0xFEF597);
        world.sendParticles(new ShockwaveParticleOption(color.red(), color.green(), color.blue()),
                point.x, point.y + 0.5D, point.z, 0, 0D, 0D, 0D, 0D);
        world.sendParticles(new SphereExplodeParticleOption(color.red(), color.green(), color.blue(), radius, 1),
                point.x, point.y + 0.5D, point.z, 1, 0D, 0D, 0D, 0D);
        // Sixteen bolts, each ending up to 4 blocks away on every axis, sent to players within 128
        // blocks of the point.
        for (int i = 0; i < 16; i++) {
            Vec3 end = point.add(world.random.nextDouble() * world.random.nextIntBetweenInclusive(-4, 4),
                    world.random.nextDouble() * world.random.nextIntBetweenInclusive(-4, 4),
                    world.random.nextDouble() * world.random.nextIntBetweenInclusive(-4, 4));
            SLightningPacket packet = new SLightningPacket(point, end, color, 12);
            for (ServerPlayer player : world.players())
                if (player.distanceToSqr(point) <= 128D * 128D) ModNetwork.sendTo(player, packet);
        }

        new SpellExplosion(world, owner, ModDamageSource.directShock(owner), point.x, point.y, point.z,
                radius, damage) {
            @Override
            public void explodeHurt(Entity target, DamageSource source, double x, double y, double z,
                                    double seen, float actual) {
                // The caster and its allies are skipped before any damage is dealt.
                if (!(target instanceof LivingEntity living) || living == caster
                        || Allies.areAllies(caster, living)) return;
                super.explodeHurt(target, source, x, y, z, seen, actual);
                float chance = chaining ? 0.25F : 0.05F;
                float chainDamage = actual / 2F;
                // Thunder with rain at the victim adds 0.25 to the chance and makes chain damage
                // full: with chaining, that is a 0.5 chance and chain damage equal to actual.
                if (world.isThundering() && world.isRainingAt(living.blockPosition())) {
                    chance += 0.25F;
                    chainDamage = actual;
                }
                if (world.random.nextFloat() <= chance)
                    living.addEffect(NativeEffectHooks.spasms(MathHelper.secondsToTicks(5)));
                // Chains over a 6-block range, credited to the damage owner.
                if (chaining) WandUtil.chainLightning(living, owner, 6D, chainDamage);
            }
        };
        world.playSound(null, point.x, point.y, point.z, ModSounds.REDSTONE_EXPLODE.get(),
                spell.getSoundSource(), 2F, 1F);
        return true;
    }
}
