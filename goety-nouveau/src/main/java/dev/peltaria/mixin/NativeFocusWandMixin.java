/*
 * Redirects WandUtil's lookups of wand, focus, shot count and spell stats to the NativeFocusScope
 * state held for the caster, when one exists. Without that state, every lookup falls through to
 * Goety's own code. findWand has two injections. The HEAD injection returns the scoped wand and
 * cancels. The RETURN injection runs StaffQualifications.apply only on a wand that Goety itself
 * found.
 */
package dev.peltaria.mixin;

import com.Polarice3.Goety.api.magic.ISpell;
import com.Polarice3.Goety.common.magic.SpellStat;
import com.Polarice3.Goety.utils.WandUtil;

import dev.peltaria.api.StaffQualifications;
import dev.peltaria.casting.NativeFocusScope;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = WandUtil.class, remap = false)
public abstract class NativeFocusWandMixin {
    /**
     * A cancel at HEAD leaves findWand before any of its return points, so a scoped wand never
     * reaches this injection and is not qualified.
     */
    @Inject(method = "findWand", at = @At("RETURN"), cancellable = true)
    private static void peltaRia$qualifications(LivingEntity caster, CallbackInfoReturnable<ItemStack> cir) {
        ItemStack original = cir.getReturnValue();
        ItemStack qualified = StaffQualifications.apply(caster, original);
        // The identity comparison leaves the return value alone unless apply handed back a
        // different stack object.
        if (qualified != original) cir.setReturnValue(qualified);
    }

    @Inject(method = "findWand", at = @At("HEAD"), cancellable = true)
    private static void peltaRia$wand(LivingEntity caster, CallbackInfoReturnable<ItemStack> cir) {
        NativeFocusScope.State s = NativeFocusScope.current(caster);
        // A null state means no scope is active for this caster, so the native lookup runs.
        if (s != null) cir.setReturnValue(s.wand);
    }

    @Inject(method = "findFocus", at = @At("HEAD"), cancellable = true)
    private static void peltaRia$focus(LivingEntity caster, CallbackInfoReturnable<ItemStack> cir) {
        NativeFocusScope.State s = NativeFocusScope.current(caster);
        if (s != null) cir.setReturnValue(s.focus);
    }

    @Inject(method = "getShots", at = @At("HEAD"), cancellable = true)
    private static void peltaRia$shots(LivingEntity caster, CallbackInfoReturnable<Integer> cir) {
        NativeFocusScope.State s = NativeFocusScope.current(caster);
        if (s != null) cir.setReturnValue(s.shots);
    }

    @Inject(method = "getStats", at = @At("HEAD"), cancellable = true)
    private static void peltaRia$stats(LivingEntity caster, ISpell spell, CallbackInfoReturnable<SpellStat> cir) {
        NativeFocusScope.State s = NativeFocusScope.current(caster);
        // Scoped stats apply only to the same spell instance the scope was opened for, and only
        // when stats were stored. Any other spell queried during the scope gets Goety's normal
        // stats.
        if (s != null && s.spell == spell && s.stats != null) {
            // Each call builds a new SpellStat object from the scoped stats' values rather than
            // returning the stored object itself.
            cir.setReturnValue(new SpellStat(s.stats.getPotency(), s.stats.getDuration(), s.stats.getRange(),
                s.stats.getRadius(), s.stats.getBurning(), s.stats.getVelocity()));
        }
    }
}
