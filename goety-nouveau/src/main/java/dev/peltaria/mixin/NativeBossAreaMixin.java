/*
 * Cancels the server tick of Goety spell clouds and lightning traps and discards them once their
 * boss ability ends; the target classes are named by string.
 */
package dev.peltaria.mixin;

import dev.peltaria.casting.GoetyAreaProvenance;
import dev.peltaria.casting.GoetyBossAbilities;

import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Spell clouds and lightning traps marked by {@link GoetyAreaProvenance} live only as long as
 * the boss ability that made them: on the server they are discarded on the first tick after
 * {@link GoetyBossAbilities#live} reports the ability over.
 */
@Mixin(targets = {
        "com.Polarice3.Goety.common.entities.projectiles.AbstractSpellCloud",
        "com.Polarice3.Goety.common.entities.util.MagicLightningTrap"
}, remap = false)
public abstract class NativeBossAreaMixin {
    @Inject(method = "tick", remap = true, at = @At("HEAD"), cancellable = true)
    private void peltaRia$lease(CallbackInfo ci) {
        var self = (Entity) (Object) this;
        // Clients keep ticking; removal happens on the server.
        if (self.level().isClientSide) return;

        // Unmarked entities always tick normally, and a marked one is checked again on every tick.
        if (GoetyAreaProvenance.marked(self) && !GoetyBossAbilities.live(self)) {
            self.discard();
            // Cancelling keeps the discarded entity from running the rest of its tick.
            ci.cancel();
        }
    }
}
