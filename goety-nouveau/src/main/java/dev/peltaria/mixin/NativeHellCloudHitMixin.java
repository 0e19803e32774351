/*
 * Wraps each LivingEntity.hurt call in HellCloud.hurtEntities. A marked cloud can veto a hit, and
 * it adds an effect after a successful one. The cloud's own position, timing and target selection
 * are left unchanged.
 */
package dev.peltaria.mixin;

import com.Polarice3.Goety.common.entities.boss.Apostle;
import com.Polarice3.Goety.common.entities.projectiles.HellCloud;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import dev.peltaria.casting.GoetyAreaProvenance;
import dev.peltaria.casting.GoetyBossAbilities;
import dev.peltaria.platform.NativeEffectHooks;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/**
 * A marked cloud skips friendly targets; targets it actually hurt get the burn hex,
 * unless the cloud's owner is an Apostle.
 */
@Mixin(value = HellCloud.class, remap = false)
public abstract class NativeHellCloudHitMixin {
    @WrapOperation(
        method = "hurtEntities",
        at = @At(value = "INVOKE", remap = true, target = "Lnet/minecraft/world/entity/LivingEntity;hurt(Lnet/minecraft/world/damagesource/DamageSource;F)Z")
    )
    private boolean peltaRia$curse(
        LivingEntity target,
        DamageSource source,
        float amount,
        Operation<Boolean> original
    ) {
        HellCloud cloud = (HellCloud) (Object) this;
        // Friendly targets of a marked cloud are never hurt at all, and false is returned as if
        // the hit failed.
        if (GoetyAreaProvenance.marked(cloud) && GoetyBossAbilities.friendly(cloud, target)) return false;
        boolean hit = original.call(target, source, amount);
        // The hex requires that hurt returned true, so hits blocked by immunity or cancellation
        // get no effect. It lasts 1_200 ticks and credits the cloud's owner. A cloud owned by an
        // Apostle never adds it.
        if (hit && GoetyAreaProvenance.marked(cloud) && !(cloud.getOwner() instanceof Apostle))
            target.addEffect(NativeEffectHooks.burnHex(1_200), cloud.getOwner());
        return hit;
    }
}
