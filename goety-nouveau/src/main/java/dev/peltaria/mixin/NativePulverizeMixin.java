/*
 * Cancels PulverizeSpell.pulverize at its head when the current geometry view belongs to this
 * spell instance and the position is outside world bounds or its chunk is not loaded; in every
 * other case pulverize runs unchanged.
 */
package dev.peltaria.mixin;

import com.Polarice3.Goety.common.magic.spells.geomancy.PulverizeSpell;

import dev.peltaria.casting.GoetyNativeGeometry;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Skip pulverizing positions outside the world or in unloaded chunks while scoped. */
@Mixin(value = PulverizeSpell.class, remap = false)
public abstract class NativePulverizeMixin {
    @Inject(method = "pulverize", at = @At("HEAD"), cancellable = true)
    private void peltaRia$loaded(ServerLevel world, LivingEntity caster, BlockPos pos,
                                      CallbackInfo ci) {
        var view = GoetyNativeGeometry.current();
        // Only the target position's own chunk is checked, unlike Illuminate's box reaching back
        // to the host.
        if (view != null && view.spell() == (Object)this
                && (!world.isInWorldBounds(pos) || !world.hasChunkAt(pos))) ci.cancel();
    }
}
