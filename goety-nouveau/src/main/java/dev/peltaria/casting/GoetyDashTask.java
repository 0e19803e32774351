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
 * Dash task whose hits are credited to a separate damage owner, falling back to the caster when
 * that entity is not a loaded living entity.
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

  public GoetyDashTask(LivingEntity caster, LivingEntity damageOwner, ServerLevel world, boolean staff, float potency) {
    super(caster.getUUID(), world, staff, potency);
    this.damageOwner = damageOwner.getUUID();
    this.power = SpellPower.capture(caster);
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
    // The counter advances even on ticks where the caster cannot be found.
    this.ticks++;
    if (!(level.getEntity(owner) instanceof LivingEntity caster)) return;
    LivingEntity source = level.getEntity(damageOwner) instanceof LivingEntity living ? living : caster;
    caster.fallDistance = 0f;
    // Reset on every tick, so the caster takes no fall damage and keeps 20 invulnerable ticks
    // throughout the dash.
    caster.invulnerableTime = 20;
    for (int i = 0; i < 2; ++i) {
      this.level.sendParticles(ModParticleTypes.BIG_ELECTRIC.get(), caster.getRandomX(1.0),
          caster.getRandomY(), caster.getRandomZ(1.0), 0, (2.0 * Math.random() - 1.0) * 0.2,
          (2.0 * Math.random() - 1.0) * 0.2, (2.0 * Math.random() - 1.0) * 0.2, 0.5);
    }
    ServerParticleUtil.addParticlesAroundMiddleSelf(this.level, ModParticleTypes.ELECTRIC.get(), caster);
    // A staff widens the owner's box by 1.25 blocks on each side instead of 1.0; the owner
    // itself is excluded from the results.
    for (Entity entity : this.level.getEntities(caster, caster.getBoundingBox().inflate(this.staff ? 1.25 : 1.0))) {
      if (!(entity instanceof LivingEntity target)
          || Allies.areAllies(caster, target)
          || !EntitySelector.NO_CREATIVE_OR_SPECTATOR.test(target)
          || !target.isAttackable()) continue;
      // With a configured 5.0, a multiplier of 1 and a task damage of 2, the hit deals 7.
      float base = SpellConfig.BoltingDamage.get().floatValue() * WandUtil.damageMultiply();
      // Spasms and chaining happen only when the hit actually landed.
      if (!target.hurt(ModDamageSource.directShock(source), base + this.damage)) continue;
      // Spasm chance is 0.05, or 0.25 with a staff. Thunder with rain at the target adds 0.25 and
      // doubles chain damage: with damage 4, the chain does 2 normally and 4 in the storm.
      float chance = this.staff ? 0.25f : 0.05f;
      float chainDamage = this.damage / 2f;
      if (this.level.isThundering() && this.level.isRainingAt(target.blockPosition())) {
        chance += 0.25f; chainDamage = this.damage;
      }
      if (this.level.random.nextFloat() <= chance) {
        target.addEffect(NativeEffectHooks.spasms(MathHelper.secondsToTicks(5)));
      }
      if (this.staff) WandUtil.chainLightning(target, source, 2.0, chainDamage);
    }
  }
}
