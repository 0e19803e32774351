/*
 * Widens the ally test inside TidalSurge's attackEntities so that a candidate also counts as a
 * friend when GoetyAreaProvenance.friendly accepts it for this surge.
 */
package dev.peltaria.mixin;

import com.Polarice3.Goety.common.entities.projectiles.TidalSurge;
import com.Polarice3.Goety.utils.MobUtil;

import dev.peltaria.casting.GoetyAreaProvenance;

import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(value = TidalSurge.class, remap = false)
public abstract class NativeTidalAreaMixin {
    @Redirect(method = "attackEntities",
            at = @At(value = "INVOKE",
                    target = "Lcom/Polarice3/Goety/utils/MobUtil;areAllies(Lnet/minecraft/world/entity/Entity;Lnet/minecraft/world/entity/Entity;)Z"))
    private boolean peltaRia$friends(Entity candidate, Entity owner) {
        // Goety's own ally check runs first, and the provenance check runs only when that check
        // returns false; it gets the surge itself as its first argument.
        return MobUtil.areAllies(candidate, owner)
                || GoetyAreaProvenance.friendly((Entity) (Object) this, candidate);
    }
}
