/*
 * Generates a getter that lets outside code read the lifeTicks field of any EarthFist.
 */
package dev.peltaria.mixin;

import com.Polarice3.Goety.common.entities.projectiles.EarthFist;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(value = EarthFist.class, remap = false)
public interface FistVisualAccess {
    @Accessor("lifeTicks")
    int peltaRia$remainingLife();
}
