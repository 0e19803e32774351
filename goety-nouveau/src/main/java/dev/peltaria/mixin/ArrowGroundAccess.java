/*
 * Generates a setter that lets outside code write AbstractArrow's inGround field directly.
 */
package dev.peltaria.mixin;

import net.minecraft.world.entity.projectile.AbstractArrow;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(AbstractArrow.class)
public interface ArrowGroundAccess {
    @Accessor("inGround")
    void peltaRia$inGround(boolean grounded);
}
