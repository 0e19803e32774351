/*
 * Moves Goety's end walk spell onto the entity that GoetyNativeGeometry.spatial picks. The
 * enchanted focus check reports false for that host only while the current view belongs to this
 * spell instance; other actors keep the native check.
 */
package dev.peltaria.mixin;

import com.Polarice3.Goety.common.magic.spells.void_spells.EndWalkSpell;
import com.Polarice3.Goety.utils.WandUtil;

import dev.peltaria.casting.GoetyNativeGeometry;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(value = EndWalkSpell.class, remap = false)
public abstract class NativeEndWalkMixin {

    @ModifyVariable(method = "SpellResult", at = @At("HEAD"), argsOnly = true, index = 2)
    private LivingEntity peltaRia$host(LivingEntity source) {
        // Slot 2 is SpellResult's LivingEntity argument, replaced at HEAD so the whole method sees
        // it.
        return GoetyNativeGeometry.spatial(this, source);
    }

    @Redirect(method = "SpellResult",
            at = @At(value = "INVOKE",
                    target = "Lcom/Polarice3/Goety/utils/WandUtil;enchantedFocus(Lnet/minecraft/world/entity/LivingEntity;)Z"))
    private boolean peltaRia$sourceStats(LivingEntity actor) {
        GoetyNativeGeometry.View view = GoetyNativeGeometry.current();
        // For the host of this spell's own view, its focus is ignored.
        if (view != null && view.spell() == (Object) this && actor == view.host()) {
            return false;
        }
        return WandUtil.enchantedFocus(actor);
    }

}
