/*
 * Uses the damage owner that GoetyAreaProvenance records for this mine to widen ally checks in
 * tick and trigger and to attribute explosion damage. When no owner is recorded, each hook makes
 * the same call the mine would have made.
 */
package dev.peltaria.mixin;

import com.Polarice3.Goety.common.entities.projectiles.ScatterMine;
import com.Polarice3.Goety.utils.MobUtil;

import dev.peltaria.casting.GoetyAreaProvenance;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/** Carry the recorded damage owner into Scatter Mine ally and damage decisions. */
@Mixin(value = ScatterMine.class, remap = false)
public abstract class NativeScatterMineMixin {
    /**
     * tick is a game-mapped name and areAllies is not, so remapping is on for the method and off
     * for the target.
     */
    @Redirect(method = "tick", remap = true,
            at = @At(value = "INVOKE", target = "Lcom/Polarice3/Goety/utils/MobUtil;areAllies(Lnet/minecraft/world/entity/Entity;Lnet/minecraft/world/entity/Entity;)Z",
                    remap = false))
    private boolean peltaRia$tickFriends(Entity source, Entity target) {
        return peltaRia$friends(source, target);
    }

    @Redirect(method = "trigger", at = @At(value = "INVOKE", target = "Lcom/Polarice3/Goety/utils/MobUtil;areAllies(Lnet/minecraft/world/entity/Entity;Lnet/minecraft/world/entity/Entity;)Z"))
    private boolean peltaRia$triggerFriends(Entity source, Entity target) {
        return peltaRia$friends(source, target);
    }

    /**
     * && binds tighter than ||, so the owner tests are reached only when an owner exists. A target
     * then counts as friendly if the original check agrees, if it is the owner, or if it is allied
     * to the owner; this only ever adds friends.
     */
    @Unique private boolean peltaRia$friends(Entity source, Entity target) {
        LivingEntity owner = GoetyAreaProvenance.damageOwner((ScatterMine)(Object)this, null);
        return MobUtil.areAllies(source, target)
                || owner != null && (owner == target || MobUtil.areAllies(owner, target));
    }

    @Redirect(method = "explodeDamage",
            at = @At(value = "INVOKE",
                     target = "Lnet/minecraft/world/damagesource/DamageSources;explosion(Lnet/minecraft/world/entity/Entity;Lnet/minecraft/world/entity/Entity;)Lnet/minecraft/world/damagesource/DamageSource;",
                     remap = true))
    private DamageSource peltaRia$damage(DamageSources sources, Entity direct, Entity indirect) {
        // With an owner, both the direct and the indirect source become that owner, so the mine
        // itself is no longer named as the direct source; without one, the original arguments are
        // used.
        LivingEntity owner = GoetyAreaProvenance.damageOwner((ScatterMine)(Object)this, null);
        return owner != null ? sources.explosion(owner, owner) : sources.explosion(direct, indirect);
    }
}
