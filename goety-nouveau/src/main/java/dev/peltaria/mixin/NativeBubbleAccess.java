package dev.peltaria.mixin;

import com.Polarice3.Goety.common.entities.projectiles.BouncyBubble;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Read and write access to BouncyBubble's exploding field under the peltaRia$ prefix.
 */
@Mixin(value = BouncyBubble.class, remap = false)
public interface NativeBubbleAccess {

    @Accessor("exploding")
    boolean peltaRia$exploding();

    @Accessor("exploding")
    void peltaRia$exploding(boolean exploding);
}
