/*
 * Drives a bolting dash that shocks whatever the dashing entity touches. The constructor stores
 * UUIDs for the dasher and a separate damage owner and captures the dasher's spell power profile.
 * tickTask runs each tick inside that profile's school-damage and spell-power scopes, so all
 * damage from tickPowerTask is calculated under the captured power. Each tick resolves both
 * entities again by UUID, guards the dasher against fall and hit damage, emits sparks and hurts
 * non-allied targets in reach, sometimes adding spasms and, for staffs, chain lightning.
 */
package dev.peltaria.casting;

import com.Polarice3.Goety.client.particles.ModParticleTypes;
import com.Polarice3.Goety.common.magic.spells.storm.BoltingSpell;
import com.Polarice3.Goety.config.SpellConfig;
import com.Polarice3.Goety.utils.MathHelper;
import com.Polarice3.Goety.utils.ModDamageSource;
import com.Polarice3.Goety.utils.ServerParticleUtil;
import com.Polarice3.Goety.utils.WandUtil;

import dev.arsconflux.api.damage.SpellPower;
import dev.arsconflux.api.school.SchoolDamage;
import dev.arsconflux.api.targeting.Allies;
import dev.peltaria.platform.NativeEffectHooks;

import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySelector;
import net.minecraft.world.entity.LivingEntity;

/**
 * Bolting dash task that resolves its owner each tick, credits shock damage to a separate
 * damage owner (falling back to the dashing entity), and runs under the caster's captured
 * spell power.
 */
public final class GoetyDashTask extends BoltingSpell.BoltingDashTask {

    /**
     * Looked up again every tick; if it no longer resolves to a living entity, the dasher itself
     * is credited with the damage.
     */
    private final UUID damageOwner;

    /**
     * Captured once at construction, so later changes to the owner's power do not affect a dash
     * already running.
     */
    private final SpellPower.Profile power;

    public GoetyDashTask(LivingEntity owner, LivingEntity damageOwner, ServerLevel level, boolean staff,
            float damage) {
        super(owner.getUUID(), level, staff, damage);
        this.damageOwner = damageOwner.getUUID();
        this.power = SpellPower.capture(owner);
    }

    @Override
    public void tickTask() {
        SchoolDamage.during(this.power.schools(),
                () -> SpellPower.scoped(this.power, () -> {
                    this.tickPowerTask();
                    return null;
                }));
    }

    private void tickPowerTask() {
        // The counter advances even on ticks where the owner cannot be found and the rest of the
        // tick is skipped.
        this.ticks++;
        if (!(this.level.getEntity(this.owner) instanceof LivingEntity owner)) return;
        LivingEntity caster = this.level.getEntity(this.damageOwner) instanceof LivingEntity e ? e : owner;
        // Refreshed every tick so the dasher takes no fall damage on landing and is not hurt while
        // dashing.
        owner.fallDistance = 0.0F;
        owner.invulnerableTime = 20;

        for (int i = 0; i < 2; i++) {
            this.level.sendParticles(
                    ModParticleTypes.BIG_ELECTRIC.get(),
                    owner.getRandomX(1.0D),
                    owner.getRandomY(),
                    owner.getRandomZ(1.0D),
                    0,
                    (2.0D * Math.random() - 1.0D) * 0.2D,
                    (2.0D * Math.random() - 1.0D) * 0.2D,
                    (2.0D * Math.random() - 1.0D) * 0.2D,
                    0.5D);
        }
        ServerParticleUtil.addParticlesAroundMiddleSelf(this.level, ModParticleTypes.ELECTRIC.get(), owner);

        float chance;
        float multiDamage;
        // A staff widens the owner's box by 1.25 blocks on each side instead of 1.0; the owner
        // itself is excluded from the results.
        for (Entity entity : this.level.getEntities(owner, owner.getBoundingBox().inflate(this.staff ? 1.25D : 1.0D))) {
            if (!(entity instanceof LivingEntity target)) continue;
            if (Allies.areAllies(owner, target) || !EntitySelector.NO_CREATIVE_OR_SPECTATOR.test(target)
                    || !target.isAttackable()) continue;
            // With a configured 5.0, a multiplier of 1 and a task damage of 2, the hit deals 7.
            float shockDamage = ((Double) SpellConfig.BoltingDamage.get()).floatValue() * WandUtil.damageMultiply();
            // Effects apply only when hurt succeeds, so immune or blocked targets get no spasms or
            // chain.
            if (target.hurt(ModDamageSource.directShock(caster), shockDamage + this.damage)) {
                chance = this.staff ? 0.25F : 0.05F;
                multiDamage = this.damage / 2.0F;
                // Thunder with rain at the target's position raises a staff's spasm chance from
                // 0.25 to 0.5 and doubles the chain damage from half to the full task damage.
                if (this.level.isThundering() && this.level.isRainingAt(target.blockPosition())) {
                    chance += 0.25F;
                    multiDamage = this.damage;
                }
                if (this.level.random.nextFloat() <= chance) {
                    target.addEffect(NativeEffectHooks.spasms(MathHelper.secondsToTicks(5)));
                }
                if (this.staff) {
                    // Chain lightning is cast with a range of 2.0 and credited to the resolved
                    // caster.
                    WandUtil.chainLightning(target, caster, 2.0D, multiDamage);
                }
            }
        }
    }
}
