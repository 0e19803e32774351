/*
 * Lets VoidShockSpell's useSpell take its geometry and owner from the current GoetyNativeGeometry
 * view. The caster's position and bounding-box height are read from the entity that
 * GoetyNativeGeometry.spatial picks for this spell. Each VoidShock built there gets the view's
 * damage owner when the view belongs to this spell and caster.
 */
package dev.peltaria.mixin;

import com.Polarice3.Goety.common.entities.projectiles.VoidShock;
import com.Polarice3.Goety.common.magic.spells.void_spells.VoidShockSpell;

import dev.peltaria.casting.GoetyNativeGeometry;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(value = VoidShockSpell.class, remap = false)
public abstract class NativeVoidShockGeometryMixin {
    @Redirect(
            method = "useSpell",
            at = @At(value = "INVOKE",
                    target = "Lnet/minecraft/world/entity/LivingEntity;position()Lnet/minecraft/world/phys/Vec3;",
                    remap = true)
    )
    private Vec3 peltaRia$position(LivingEntity caster) {
        // Position and height both come from spatial, so the shock's origin and its height offset
        // describe one entity as long as spatial answers the same within a single useSpell.
        return GoetyNativeGeometry.spatial(this, caster).position();
    }

    @Redirect(
            method = "useSpell",
            at = @At(value = "INVOKE",
                    target = "Lnet/minecraft/world/entity/LivingEntity;getBbHeight()F",
                    remap = true)
    )
    private float peltaRia$height(LivingEntity caster) {
        return GoetyNativeGeometry.spatial(this, caster).getBbHeight();
    }

    @Redirect(
            method = "useSpell",
            at = @At(value = "NEW",
                    target = "com/Polarice3/Goety/common/entities/projectiles/VoidShock")
    )
    private VoidShock peltaRia$owner(
            LivingEntity caster,
            LivingEntity target,
            Level world
    ) {
        GoetyNativeGeometry.View view = GoetyNativeGeometry.current();
        // Only the first constructor argument changes, while target and world pass through. With
        // no matching view, or a null damage owner, the caster stays the owner.
        return new VoidShock(view != null && view.spell() == (Object) this && view.context().caster() == caster
                && view.context().damageOwner() != null ? view.context().damageOwner() : caster, target, world);
    }
}
