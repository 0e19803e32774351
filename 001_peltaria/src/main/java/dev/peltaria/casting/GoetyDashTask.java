package dev.peltaria.casting;

import com.Polarice3.Goety.client.particles.ModParticleTypes;
import com.Polarice3.Goety.common.magic.spells.storm.BoltingSpell;
import com.Polarice3.Goety.config.SpellConfig;
import com.Polarice3.Goety.utils.MathHelper;
import com.Polarice3.Goety.utils.ModDamageSource;
import com.Polarice3.Goety.utils.ServerParticleUtil;
import com.Polarice3.Goety.utils.WandUtil;

import dev.arsconflux.api.targeting.Allies;
import dev.peltaria.platform.NativeEffectHooks;

import java.util.UUID;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySelector;
import net.minecraft.world.entity.LivingEntity;

/**
 * Dash task whose hits are credited to a separate damage owner, falling back to the caster when
 * that entity is not a loaded living entity.
 */
public final class GoetyDashTask extends BoltingSpell.BoltingDashTask {
  private final UUID damageOwner;

  public GoetyDashTask(LivingEntity caster, LivingEntity damageOwner, ServerLevel world, boolean staff, float potency) {
    super(caster.getUUID(), world, staff, potency);
    this.damageOwner = damageOwner.getUUID();
  }

  @Override
  public void tickTask() {
    // The counter advances even on ticks where the caster cannot be found.
    this.ticks++;
    if (!(level.getEntity(owner) instanceof LivingEntity caster)) return;
    LivingEntity source = level.getEntity(damageOwner) instanceof LivingEntity living ? living : caster;
    caster.fallDistance = 0f;
    // Reset on every tick, so the caster takes no fall damage and keeps 20 invulnerable ticks
    // throughout the dash.
    caster.invulnerableTime = 20;
    for (int i = 0; i < 2; ++i) {
      this.level.sendParticles((SimpleParticleType) ModParticleTypes.BIG_ELECTRIC.get(), caster.getRandomX(1.0),
          caster.getRandomY(), caster.getRandomZ(1.0), 0, (2.0 * Math.random() - 1.0) * 0.2,
          (2.0 * Math.random() - 1.0) * 0.2, (2.0 * Math.random() - 1.0) * 0.2, 0.5);
    }
    ServerParticleUtil.addParticlesAroundMiddleSelf(this.level, (ParticleOptions) ModParticleTypes.ELECTRIC.get(), caster);
    for (Entity entity : this.level.getEntities(caster, caster.getBoundingBox().inflate(this.staff ? 1.25 : 1.0))) {
      if (!(entity instanceof LivingEntity target)
          || Allies.areAllies(caster, target)
          || !EntitySelector.NO_CREATIVE_OR_SPECTATOR.test(target)
          || !target.isAttackable()) continue;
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
