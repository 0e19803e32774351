/*
 * Wraps every Entity.hurt and LivingEntity.hurt call in any method of the listed Goety projectile
 * and explosion classes, and in vanilla AbstractArrow and Explosion. Each wrapped call hands the
 * target and a deferred original call to ImpactTriggers.damage and returns its result. @Pseudo
 * lets the targets be named by string, and require = 0 lets a class with no matching call apply
 * without error. Because AbstractArrow and Explosion are vanilla classes, hurt calls made inside
 * those classes' own methods are wrapped for every arrow and explosion that runs them.
 */
package dev.peltaria.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import dev.arsconflux.api.projectile.ImpactTriggers;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;

/** Route Goety projectile and explosion damage through the shared impact triggers. */
@Pseudo
@Mixin(targets = {
        "com.Polarice3.Goety.common.entities.projectiles.ModFireball",
        "com.Polarice3.Goety.common.entities.projectiles.ModWitherSkull",
        "com.Polarice3.Goety.common.entities.projectiles.SoulBolt",
        "com.Polarice3.Goety.common.entities.projectiles.PoisonBolt",
        "com.Polarice3.Goety.common.entities.projectiles.WitherBolt",
        "com.Polarice3.Goety.common.entities.projectiles.NecroBolt",
        "com.Polarice3.Goety.common.entities.projectiles.MagicBolt",
        "com.Polarice3.Goety.common.entities.projectiles.HellBolt",
        "com.Polarice3.Goety.common.entities.projectiles.HellBlast",
        "com.Polarice3.Goety.common.entities.projectiles.PoisonQuill",
        "com.Polarice3.Goety.common.entities.projectiles.IceSpike",
        "com.Polarice3.Goety.common.entities.projectiles.IceSpear",
        "com.Polarice3.Goety.common.entities.projectiles.Lavaball",
        "com.Polarice3.Goety.common.entities.projectiles.SteamMissile",
        "com.Polarice3.Goety.common.entities.projectiles.BouncyBubble",
        "com.Polarice3.Goety.common.entities.projectiles.SurgingOrb",
        "com.Polarice3.Goety.common.entities.projectiles.ElectroOrb",
        "com.Polarice3.Goety.common.entities.projectiles.SmackStone",
        "com.Polarice3.Goety.common.entities.projectiles.BlossomBall",
        "com.Polarice3.Goety.common.entities.projectiles.MagmaBomb",
        "com.Polarice3.Goety.common.entities.projectiles.VoidShockBomb",
        "com.Polarice3.Goety.common.entities.projectiles.SwordProjectile",
        "com.Polarice3.Goety.common.entities.projectiles.SlashProjectile",
        "com.Polarice3.Goety.common.entities.projectiles.RazorWind",
        "com.Polarice3.Goety.common.entities.projectiles.VoidSlash",
        "com.Polarice3.Goety.common.entities.projectiles.BlastFungus",
        "com.Polarice3.Goety.common.entities.projectiles.DeathArrow",
        "com.Polarice3.Goety.utils.SpellExplosion",
        "com.Polarice3.Goety.utils.FungusExplosion",
        // Death Arrow hurts through the arrow's own hit, and Ill Bomb through a vanilla explosion.
        "net.minecraft.world.entity.projectile.AbstractArrow",
        "net.minecraft.world.level.Explosion"
}, remap = false)
public abstract class NativeImpactDamageMixin {
    // method = "*" matches every method in each target. The hurt target is remapped while the
    // class names are not, because hurt is a game method and the Goety classes carry no mappings.
    @WrapOperation(method = "*",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/world/entity/Entity;hurt(Lnet/minecraft/world/damagesource/DamageSource;F)Z",
                    remap = true),
            require = 0)
    private boolean peltaRia$entity(Entity target, DamageSource source, float amount,
                                         Operation<Boolean> original) {
        // The lambda defers the real hurt with unchanged arguments; whether it runs and which
        // boolean the caller sees is decided by ImpactTriggers.damage.
        return ImpactTriggers.damage(target, () -> original.call(target, source, amount));
    }

    // A separate wrapper is needed because an INVOKE target matches the owner recorded at the call
    // site, and calls made through a LivingEntity-typed reference are recorded against
    // LivingEntity, not Entity.
    @WrapOperation(method = "*",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/world/entity/LivingEntity;hurt(Lnet/minecraft/world/damagesource/DamageSource;F)Z",
                    remap = true),
            require = 0)
    private boolean peltaRia$living(LivingEntity target, DamageSource source, float amount,
                                         Operation<Boolean> original) {
        // Passes the same deferred original call as the Entity variant, so both kinds of call site
        // reach the triggers the same way.
        return ImpactTriggers.damage(target, () -> original.call(target, source, amount));
    }
}
