/*
 * Changes how a VoidRift is culled, drawn from afar, ticked and saved once its phase is above
 * NATIVE, reading that phase through the RiftVisualState side of the same entity. Culling and
 * render distance then use a box scaled from the rift's size, the server tick moves the phase to
 * CLOSING, and the phase goes into and out of the save tag.
 */
package dev.peltaria.mixin;

import com.Polarice3.Goety.common.entities.util.CastSpellTrap;
import com.Polarice3.Goety.common.entities.util.VoidRift;

import dev.peltaria.casting.RiftVisualState;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = VoidRift.class, remap = false)
public abstract class ArsRiftVisualMixin extends CastSpellTrap {
    /**
     * Needed only to compile against CastSpellTrap; the raw cast passes the wildcard EntityType to
     * its constructor.
     */
    protected ArsRiftVisualMixin(EntityType<?> type, Level world) {
        super((EntityType) type, world);
    }

    @Unique
    private RiftVisualState peltaRia$visuals() {
        // Valid because ArsRiftDataMixin also targets VoidRift and adds RiftVisualState to it.
        return (RiftVisualState) this;
    }

    @Unique
    private AABB peltaRia$billboardBounds() {
        VoidRift rift = (VoidRift) (Object) this;
        // Example: size 2 while activated gives (4 + 2) * 1.5 = 9, so the point box grows by 9 on
        // every side.
        double size = (4.0F + rift.getSize()) * (rift.isActivated() ? 1.5 : 1.0);
        return new AABB(this.position(), this.position()).inflate(size);
    }

    @Override
    public AABB getBoundingBoxForCulling() {
        return peltaRia$visuals().peltaRia$visualPhase() > RiftVisualState.NATIVE
                ? this.peltaRia$billboardBounds() : super.getBoundingBoxForCulling();
    }

    @Override
    public boolean shouldRenderAtSqrDistance(double distance) {
        if (peltaRia$visuals().peltaRia$visualPhase() == RiftVisualState.NATIVE) {
            return super.shouldRenderAtSqrDistance(distance);
        }
        // getSize averages the box edges, so the 18-wide box above gives range 18 * 64 * view
        // scale, squared to match the squared distance.
        double range = this.peltaRia$billboardBounds().getSize() * 64.0 * Entity.getViewScale();
        return distance < range * range;
    }

    @Inject(method = "tick", remap = true, at = @At("TAIL"))
    private void peltaRia$publishClosing(CallbackInfo ci) {
        // Only the server writes here, and only for rifts already above NATIVE whose own isClosing
        // is set.
        if (!this.level().isClientSide
                && peltaRia$visuals().peltaRia$visualPhase() > RiftVisualState.NATIVE
                && ((VoidRift) (Object) this).isClosing) {
            peltaRia$visuals().peltaRia$visualPhase(RiftVisualState.CLOSING);
        }
    }

    @Inject(method = "addAdditionalSaveData", remap = true, at = @At("TAIL"))
    private void peltaRia$save(CompoundTag tag, CallbackInfo ci) {
        int phase = peltaRia$visuals().peltaRia$visualPhase();
        if (phase > RiftVisualState.NATIVE) {
            // NATIVE is not written, so loading such a tag leaves the default in place.
            tag.putInt("PeltaRiaRiftPhase", phase);
        }
    }

    @Inject(method = "readAdditionalSaveData", remap = true, at = @At("TAIL"))
    private void peltaRia$load(CompoundTag tag, CallbackInfo ci) {
        if (tag.contains("PeltaRiaRiftPhase")) {
            // An out-of-range stored value makes the setter throw during load.
            peltaRia$visuals().peltaRia$visualPhase(tag.getInt("PeltaRiaRiftPhase"));
        }
    }
}
