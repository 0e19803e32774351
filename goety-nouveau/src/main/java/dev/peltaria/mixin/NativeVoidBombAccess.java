/*
 * Generates a setter for VoidShockBomb's growTick field so that code outside the class can assign
 * it by casting a bomb to this interface.
 */
package dev.peltaria.mixin;

import com.Polarice3.Goety.common.entities.projectiles.VoidShockBomb;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(value = VoidShockBomb.class, remap = false)
public interface NativeVoidBombAccess {
    @Accessor("growTick")
    void peltaRia$growTick(
            int growTick
    );
}
