/*
 * Changes the owner test that CastSpellTrap's tick makes. A TridentStorm carrying the triggered
 * flag set by NativeTridentGeometryMixin only needs a living owner, while every other trap keeps
 * Goety's spell-casting test.
 */
package dev.peltaria.mixin;

import com.Polarice3.Goety.common.entities.util.CastSpellTrap;
import com.Polarice3.Goety.common.entities.util.TridentStorm;
import com.Polarice3.Goety.utils.MobUtil;

import dev.peltaria.casting.ArsTriggeredEntity;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(value = CastSpellTrap.class, remap = false)
public abstract class NativeTridentLifetimeMixin {
    @Redirect(
            method = "tick",
            remap = true,
            at = @At(
                    value = "INVOKE",
                    target = "Lcom/Polarice3/Goety/utils/MobUtil;isSpellCasting(Lnet/minecraft/world/entity/LivingEntity;)Z",
                    remap = false
            )
    )
    private boolean peltaRia$active(
            LivingEntity owner
    ) {
        // For a triggered trident the result depends only on isAlive, so it no longer matters
        // whether the owner is spell-casting.
        if ((Object) this instanceof TridentStorm
                && ((ArsTriggeredEntity) this).peltaRia$arsTriggered()) {
            return owner.isAlive();
        }

        return MobUtil.isSpellCasting(owner);
    }
}
