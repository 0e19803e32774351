/*
 * Lets any ItemStack carry a staff qualification in a plain field, reachable through
 * QualifiedStaffAccess. While the field is set, is(Item) answers true for every item the
 * qualification matches. copy() hands the same qualification to the new stack.
 */
package dev.peltaria.mixin;

import dev.peltaria.api.StaffQualifications;
import dev.peltaria.casting.QualifiedStaffAccess;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ItemStack.class)
public abstract class QualifiedStaffStackMixin implements QualifiedStaffAccess {
    /**
     * The qualification is held only in memory on this stack instance. Nothing here writes it into
     * the stack's saved data.
     */
    @Unique
    private StaffQualifications.Qualification peltaRia$qualification;

    @Override
    public StaffQualifications.Qualification peltaRia$qualification() {
        return peltaRia$qualification;
    }

    @Override
    public void peltaRia$qualification(StaffQualifications.Qualification qualification) {
        peltaRia$qualification = qualification;
    }

    @Inject(method = "is(Lnet/minecraft/world/item/Item;)Z", at = @At("HEAD"), cancellable = true)
    private void peltaRia$identity(Item item, CallbackInfoReturnable<Boolean> callback) {
        // A null field or a non-matching item leaves vanilla's identity check in place, so a
        // qualification only adds matches.
        if (peltaRia$qualification != null && peltaRia$qualification.matches(item)) {
            callback.setReturnValue(true);
        }
    }

    @Inject(method = "copy", at = @At("RETURN"))
    private void peltaRia$copy(CallbackInfoReturnable<ItemStack> callback) {
        var copy = callback.getReturnValue();
        // Empty copies stay unqualified. The qualification reference is shared with the copy, not
        // duplicated.
        if (peltaRia$qualification != null && !copy.isEmpty()) {
            ((QualifiedStaffAccess) copy).peltaRia$qualification(peltaRia$qualification);
        }
    }
}
