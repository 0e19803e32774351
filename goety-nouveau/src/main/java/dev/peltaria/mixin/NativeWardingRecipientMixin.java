/*
 * Points WardingSpell's SpellResult at the entity chosen by GoetyNativeGeometry.spatial, and
 * treats the current view's host as having no enchanted focus during this spell.
 */
package dev.peltaria.mixin;

import com.Polarice3.Goety.common.magic.spells.WardingSpell;
import com.Polarice3.Goety.utils.WandUtil;

import dev.peltaria.casting.GoetyNativeGeometry;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(value = WardingSpell.class, remap = false)
public abstract class NativeWardingRecipientMixin {
    /**
     * Index 2 is the LivingEntity parameter of SpellResult, and argsOnly limits the match to
     * parameters; replacing it at HEAD makes the whole method act on the spatial entity.
     */
    @ModifyVariable(
            method = "SpellResult",
            at = @At("HEAD"),
            argsOnly = true,
            index = 2
    )
    private LivingEntity peltaRia$recipient(
            LivingEntity caster
    ) {
        return GoetyNativeGeometry.spatial(this, caster);
    }

    @Redirect(
            method = "SpellResult",
            at = @At(value = "INVOKE",
                    target = "Lcom/Polarice3/Goety/utils/WandUtil;enchantedFocus(Lnet/minecraft/world/entity/LivingEntity;)Z")
    )
    private boolean peltaRia$equipment(
            LivingEntity caster
    ) {
        GoetyNativeGeometry.View view = GoetyNativeGeometry.current();
        // The host never counts as having an enchanted focus here. Any other entity, or a call
        // with no matching view, gets Goety's real check.
        return view != null && view.spell() == (Object) this && caster == view.host()
                ? false : WandUtil.enchantedFocus(caster);
    }
}
