/*
 * Sends every Entity.hurt and LivingEntity.hurt call in the listed Goety projectile and explosion
 * classes through ImpactTriggers.damage. That method receives the target and a supplier that
 * performs the original hurt. The original hurt runs only if and when ImpactTriggers.damage
 * invokes that supplier. Whatever boolean it returns is what the projectile or explosion sees as
 * the hurt result. Target, source and amount are passed to the original unchanged, so damage
 * changes come only from other mixins. Examples are the bonus mixin for explosions and the Death
 * Arrow cap, which acts on heal rather than hurt.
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

/**
 * Routes every hurt call made by Goety's projectiles and spell explosions through ImpactTriggers.
 * Pseudo and require = 0 keep the mixin inert where a target class or call site is absent.
 */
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
    "com.Polarice3.Goety.utils.FungusExplosion"
}, remap = false)
public abstract class NativeImpactDamageMixin {
    // The hurt target sets remap = true even though the class-level remap is off, because it names
    // a Minecraft method while the target classes are Goety's.
    @WrapOperation(method = "*", require = 0,
        at = @At(value = "INVOKE", remap = true, target = "Lnet/minecraft/world/entity/Entity;hurt(Lnet/minecraft/world/damagesource/DamageSource;F)Z"))
    private boolean peltaRia$entity(Entity target, DamageSource damageSource, float amount, Operation<Boolean> original) {
        return ImpactTriggers.damage(target, () -> original.call(target, damageSource, amount));
    }

    // A separate wrapper is needed because call sites typed as LivingEntity compile to a different
    // invoke target than Entity.hurt.
    @WrapOperation(method = "*", require = 0,
        at = @At(value = "INVOKE", remap = true, target = "Lnet/minecraft/world/entity/LivingEntity;hurt(Lnet/minecraft/world/damagesource/DamageSource;F)Z"))
    private boolean peltaRia$living(LivingEntity target, DamageSource damageSource, float amount, Operation<Boolean> original) {
        return ImpactTriggers.damage(target, () -> original.call(target, damageSource, amount));
    }
}
