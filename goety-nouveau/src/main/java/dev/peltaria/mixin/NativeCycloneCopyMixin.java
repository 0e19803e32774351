/*
 * Hooks the point where the fakeRemove of Cyclone and FireTornado adds a replacement entity to the
 * level, and first copies the cast provenance from the old entity to it.
 */
package dev.peltaria.mixin;

import com.Polarice3.Goety.common.entities.projectiles.AbstractCyclone;
import com.Polarice3.Goety.common.entities.projectiles.Cyclone;
import com.Polarice3.Goety.common.entities.projectiles.FireTornado;

import dev.peltaria.casting.GoetyAreaProvenance;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Carries the cast provenance over to the replacement entity that {@code fakeRemove} spawns.
 */
@Mixin(value = {Cyclone.class, FireTornado.class}, remap = false)
public abstract class NativeCycloneCopyMixin {

    @Redirect(method = "fakeRemove",
            at = @At(value = "INVOKE",
                    target = "Lnet/minecraft/world/level/Level;addFreshEntity(Lnet/minecraft/world/entity/Entity;)Z",
                    remap = true))
    private boolean peltaRia$copy(Level world, Entity replacement) {
        AbstractCyclone previous = (AbstractCyclone) (Object) this;
        // Copying before addFreshEntity means the replacement already carries the provenance when
        // it joins the level.
        GoetyAreaProvenance.copy(previous, replacement);
        // Unmarked originals, or replacements that are not cyclones, keep whatever bolt speed the
        // native code set.
        if (GoetyAreaProvenance.marked(previous) && replacement instanceof AbstractCyclone cyclone) {
            // Marked cyclones also keep their bolt speed across the copy.
            cyclone.boltSpeed = previous.boltSpeed;
        }
        // The result of the native add is returned unchanged.
        return world.addFreshEntity(replacement);
    }
}
