// Stand-in for Goety's BreathingSpell: only what the mod uses.
package com.Polarice3.Goety.common.magic;

import com.Polarice3.Goety.api.magic.IBreathingSpell;
import com.Polarice3.Goety.api.magic.SpellType;

import java.util.function.BiFunction;
import java.util.function.Supplier;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

/** A breath: each shot hurts what lies in front of the caster with its own damage source. */
public class BreathingSpell extends Spell implements IBreathingSpell {
    private final Supplier<? extends ParticleOptions> particle;
    private final BiFunction<Entity, Entity, DamageSource> damage;

    public BreathingSpell(SpellType type, int soulCost, int castDuration, int cooldown, SpellStat stats,
            Supplier<? extends ParticleOptions> particle, BiFunction<Entity, Entity, DamageSource> damage) {
        super(type, soulCost, castDuration, cooldown, stats);
        this.particle = particle;
        this.damage = damage;
    }

    @Override public int Cooldown() { return 0; }

    @Override public void SpellResult(ServerLevel level, LivingEntity caster, ItemStack staff, SpellStat stats) {
        for (Entity target : getBreathTarget(caster, stats.getRange())) {
            if (target.hurt(damage.apply(caster, caster), 1.0F + stats.getPotency()) && stats.getBurning() > 0) {
                target.igniteForSeconds(stats.getBurning());
            }
        }
    }

    public void showWandBreath(LivingEntity caster, ItemStack staff, SpellStat stats) {
        breathAttack(particle.get(), caster, true, 5, 0.3D, 0.1D);
    }
}
