/*
 * Applies the same recipient and focus rules as the warding mixin to FlyingSpell and
 * WhirlwindSpell. SpellResult acts on the entity chosen by GoetyNativeGeometry.spatial, and the
 * current view's host is treated as having no enchanted focus. One class serves both targets, so
 * this refers to whichever spell instance is running.
 */
package dev.peltaria.mixin;

import com.Polarice3.Goety.common.magic.spells.wind.FlyingSpell;
import com.Polarice3.Goety.common.magic.spells.wind.WhirlwindSpell;
import com.Polarice3.Goety.utils.WandUtil;

import dev.peltaria.casting.GoetyNativeGeometry;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(value = {FlyingSpell.class, WhirlwindSpell.class}, remap = false)
public abstract class NativeWindRecipientMixin {
    // Index 2 must be the LivingEntity parameter in both FlyingSpell and WhirlwindSpell, because
    // this one annotation applies to both targets.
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
        // The check compares this instance with the view's spell, so a view for a FlyingSpell
        // leaves WhirlwindSpell calls on Goety's real check, and the reverse holds too.
        return view != null && view.spell() == (Object) this && caster == view.host()
                ? false : WandUtil.enchantedFocus(caster);
    }
}
