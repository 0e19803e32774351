/*
 * Moves and re-owns the tridents that WandUtil summons for Trident Storm while a
 * GoetyNativeGeometry view is current. The first redirect covers the five summon-pattern methods
 * and swaps the caster's position for the position of the view's target. The second runs on each
 * TridentStorm just before it enters the world, giving it an owner and the triggered flag. Both
 * act only when the current view's spell is a TridentStormSpell; otherwise the original call runs
 * unchanged.
 */
package dev.peltaria.mixin;

import com.Polarice3.Goety.common.entities.util.TridentStorm;
import com.Polarice3.Goety.common.magic.spells.abyss.TridentStormSpell;
import com.Polarice3.Goety.utils.WandUtil;

import dev.peltaria.casting.ArsTriggeredEntity;
import dev.peltaria.casting.GoetyNativeGeometry;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(value = WandUtil.class, remap = false)
public abstract class NativeTridentGeometryMixin {
    @Redirect(
            method = {
                    "summonTridentMinor",
                    "summonTridentSurround",
                    "summonTridentSquare",
                    "summonTridentWideCircle",
                    "summonTridentCross"
            },
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/world/entity/LivingEntity;position()Lnet/minecraft/world/phys/Vec3;",
                    remap = true
            )
    )
    private static Vec3 peltaRia$point(
            LivingEntity caster
    ) {
        // The position is replaced only when the entity being asked is the view's own caster, so a
        // call for any other entity still returns that entity's position.
        GoetyNativeGeometry.View view = GoetyNativeGeometry.current();
        if (view != null && view.spell() instanceof TridentStormSpell
                && caster == view.context().caster()) {
            HitResult hit = view.context().target();
            // An entity hit yields the entity's current position rather than the impact point, so
            // the pattern centres on the target; a block or miss result yields its location.
            return hit instanceof EntityHitResult e
                    ? e.getEntity().position() : hit.getLocation();
        }

        return caster.position();
    }

    @Redirect(
            method = "summonTridentStorm",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/world/level/Level;addFreshEntity(Lnet/minecraft/world/entity/Entity;)Z",
                    remap = true
            )
    )
    private static boolean peltaRia$owner(
            Level world,
            Entity entity
    ) {
        GoetyNativeGeometry.View view = GoetyNativeGeometry.current();
        if (view != null && view.spell() instanceof TridentStormSpell
                && entity instanceof TridentStorm trident) {
            // The context's damage owner is preferred, and the caster is used when that owner is
            // null.
            trident.setOwner(view.context().damageOwner() != null
                    ? view.context().damageOwner() : view.context().caster());
        }
        // NativeTridentLifetimeMixin reads this flag to change how the trident decides whether its
        // owner is still active; the cast expects TridentStorm to carry ArsTriggeredEntity.
        if (view != null && view.spell() instanceof TridentStormSpell
                && entity instanceof TridentStorm) {
            ((ArsTriggeredEntity) entity).peltaRia$arsTriggered(true);
        }
        // The entity is added even when no view is active, and the spawn result is returned
        // unchanged.
        return world.addFreshEntity(entity);
    }
}
