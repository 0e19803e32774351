/*
 * Adds a stored boss damage bonus to every Entity.hurt and LivingEntity.hurt call made inside
 * Explosion and FireworkRocketEntity. Both wrappers pass the amount through peltaRia$amount
 * before calling the original hurt, so the target, the source and the call's result are never
 * changed. Only the damage number can differ. The two injectors share one group that needs at
 * least one injection overall. With require = 0, either one may find no matching call site in a
 * given target class.
 */
package dev.peltaria.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import dev.peltaria.casting.GoetyAreaProvenance;
import dev.peltaria.casting.GoetyBossDamageScope;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.FireworkRocketEntity;
import net.minecraft.world.level.Explosion;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Group;

@Mixin({Explosion.class, FireworkRocketEntity.class})
public abstract class NativeBossBonusMixin {
    // Picks the payload entity and adds its bonus only when GoetyAreaProvenance marks it. For
    // example, amount 6.0 with a stored bonus of 2.5 gives 8.5. A marked payload with no stored
    // bonus reads 0.0, so 6.0 comes back unchanged.
    private static float peltaRia$amount(DamageSource damage, float amount) {
        Entity payload = GoetyBossDamageScope.current();
        // An active GoetyBossDamageScope entity takes precedence, and the direct entity is read
        // only when no scope is active.
        if (payload == null) payload = damage.getDirectEntity();
        return payload != null && GoetyAreaProvenance.marked(payload)
            ? amount + payload.getPersistentData().getFloat("goety_nouveau:boss_damage_bonus")
            : amount;
    }

    // Entity.hurt and LivingEntity.hurt are separate call targets in bytecode, so each needs its
    // own wrapper to catch call sites typed either way.
    @WrapOperation(
        method = "*",
        require = 0,
        at = @At(value = "INVOKE", target = "Lnet/minecraft/world/entity/Entity;hurt(Lnet/minecraft/world/damagesource/DamageSource;F)Z")
    )
    @Group(name = "peltaRia$bonus", min = 1)
    private boolean peltaRia$entity(Entity target, DamageSource source, float amount, Operation<Boolean> original) {
        return original.call(target, source, peltaRia$amount(source, amount));
    }

    @WrapOperation(
        method = "*",
        require = 0,
        at = @At(value = "INVOKE", target = "Lnet/minecraft/world/entity/LivingEntity;hurt(Lnet/minecraft/world/damagesource/DamageSource;F)Z")
    )
    @Group(name = "peltaRia$bonus", min = 1)
    private boolean peltaRia$living(LivingEntity target, DamageSource source, float amount, Operation<Boolean> original) {
        return original.call(target, source, peltaRia$amount(source, amount));
    }
}
