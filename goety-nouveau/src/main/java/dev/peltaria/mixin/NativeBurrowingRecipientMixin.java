/*
 * Runs Goety's burrowing spell from a cast's spatial host while reading gear and stance from the
 * real caster. SpellResult's caster argument is replaced at HEAD. Each later focus, potency and
 * range lookup, and the crouch check, then passes through peltaRia$gear. That helper maps the host
 * back to the context caster only when the current view belongs to this spell instance.
 */
package dev.peltaria.mixin;

import com.Polarice3.Goety.common.magic.spells.geomancy.BurrowingSpell;
import com.Polarice3.Goety.utils.WandUtil;

import dev.peltaria.casting.GoetyNativeGeometry;
import dev.peltaria.casting.GoetyResources;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(value = BurrowingSpell.class, remap = false)
public abstract class NativeBurrowingRecipientMixin {

    @Unique
    private LivingEntity peltaRia$gear(LivingEntity actor) {
        GoetyNativeGeometry.View view = GoetyNativeGeometry.current();
        return view != null && view.spell() == (Object) this && actor == view.host()
                ? view.context().caster() : actor;
    }

    @ModifyVariable(method = "SpellResult", at = @At("HEAD"), argsOnly = true, index = 2)
    private LivingEntity peltaRia$recipient(LivingEntity caster) {
        // Slot 2 is the LivingEntity argument; the rest of SpellResult then works on the returned
        // entity.
        return GoetyNativeGeometry.spatial(this, caster);
    }

    @Redirect(method = "SpellResult",
            at = @At(value = "INVOKE", target = "Lcom/Polarice3/Goety/utils/WandUtil;enchantedFocus(Lnet/minecraft/world/entity/LivingEntity;)Z"))
    private boolean peltaRia$enchanted(LivingEntity caster) {
        // The focus check and both level lookups below read the caster's gear, not the host's.
        return WandUtil.enchantedFocus(peltaRia$gear(caster));
    }

    @Redirect(method = "SpellResult",
            at = @At(value = "INVOKE", target = "Lcom/Polarice3/Goety/utils/WandUtil;getPotencyLevel(Lnet/minecraft/world/entity/LivingEntity;)I"))
    private int peltaRia$potency(LivingEntity caster) {
        return WandUtil.getPotencyLevel(peltaRia$gear(caster));
    }

    @Redirect(method = "SpellResult",
            at = @At(value = "INVOKE", target = "Lcom/Polarice3/Goety/utils/WandUtil;getRangeLevel(Lnet/minecraft/world/entity/LivingEntity;)I"))
    private int peltaRia$range(LivingEntity caster) {
        return WandUtil.getRangeLevel(peltaRia$gear(caster));
    }

    @Redirect(method = "SpellResult",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/world/entity/player/Player;isCrouching()Z", remap = true))
    private boolean peltaRia$sneak(Player player) {
        LivingEntity original = peltaRia$gear(player);
        // A differing result means the player is the host for another caster, whose sneak state
        // comes from GoetyResources; otherwise the player's own crouch is used.
        return original != player ? GoetyResources.sneaking(original) : player.isCrouching();
    }
}
