/*
 * Widens Goety's staff checks using per-stack qualifications from StaffQualifications. Both
 * rightStaff and typeStaff are answered true at HEAD when the stack's qualification matches the
 * spell type. Otherwise they fall through to the native check.
 */
package dev.peltaria.mixin;

import com.Polarice3.Goety.api.magic.SpellType;
import com.Polarice3.Goety.common.magic.Spell;

import dev.peltaria.api.StaffQualifications;

import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = Spell.class, remap = false)
public abstract class NativeStaffQualificationMixin {
    @Inject(method = "rightStaff", at = @At("HEAD"), cancellable = true)
    private void peltaRia$matching(ItemStack staff, CallbackInfoReturnable<Boolean> callback) {
        var qualification = StaffQualifications.read(staff);
        // This tests the spell's own type. A missing or mismatched qualification never forces
        // false, so qualifications only add acceptance.
        if (qualification != null && qualification.matches(((Spell) (Object) this).getSpellType())) {
            callback.setReturnValue(true);
        }
    }

    @Inject(method = "typeStaff", at = @At("HEAD"), cancellable = true)
    private void peltaRia$school(ItemStack staff, SpellType type,
            CallbackInfoReturnable<Boolean> callback) {
        var qualification = StaffQualifications.read(staff);
        // This is the same rule applied to the school passed by the caller.
        // NativeEffectHooks.windStaff asks it once per school.
        if (qualification != null && qualification.matches(type)) {
            callback.setReturnValue(true);
        }
    }
}
