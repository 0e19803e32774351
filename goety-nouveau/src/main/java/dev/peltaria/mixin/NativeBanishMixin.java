/*
 * Adjusts BanishSpell while a GoetyNativeGeometry view is current for this very spell instance. In
 * that case conditionsMet takes the cast's entity target instead of searching by reach. Teleports
 * in touchResult are also checked: they are refused for non-finite coordinates, positions outside
 * the world's build bounds, or unloaded chunks. A teleport that succeeds under the view is
 * reported to GoetyNativeGeometry.observe, with the moved entity as the hit.
 */
package dev.peltaria.mixin;

import com.Polarice3.Goety.common.magic.spells.void_spells.BanishSpell;

import dev.peltaria.casting.GoetyNativeGeometry;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/** Uses the cast's target for banish selection and rejects teleports to invalid or unloaded positions. */
@Mixin(value = BanishSpell.class, remap = false)
public abstract class NativeBanishMixin {
    @Redirect(method = "conditionsMet(Lnet/minecraft/server/level/ServerLevel;Lnet/minecraft/world/entity/LivingEntity;)Z",
        at = @At(value = "INVOKE", target = "Lcom/Polarice3/Goety/common/magic/spells/void_spells/BanishSpell;entityResult(Lnet/minecraft/world/level/Level;Lnet/minecraft/world/entity/LivingEntity;ID)Lnet/minecraft/world/phys/EntityHitResult;"))
    private EntityHitResult peltaRia$selected(
        BanishSpell spell, Level world, LivingEntity source, int reach, double padding) {
        GoetyNativeGeometry.View v = GoetyNativeGeometry.current();
        // All three must match: the view's spell is this same instance, the source is the view's
        // caster, and the cast target is an entity hit. Otherwise, for example when the target is
        // a block, the native entityResult search runs.
        return v != null && v.spell() == spell && source == v.context().caster()
            && v.context().target() instanceof EntityHitResult hit
            ? hit : spell.entityResult(world, source, reach, padding);
    }

    @Redirect(method = "touchResult", at = @At(value = "INVOKE",
        target = "Lnet/minecraft/world/entity/LivingEntity;randomTeleport(DDDZ)Z", remap = true))
    private boolean peltaRia$actualTeleport(
        LivingEntity target, double x, double y, double z, boolean particles) {
        GoetyNativeGeometry.View v = GoetyNativeGeometry.current();
        // The cast through Object lets the mixin's this be compared by identity with the view's
        // spell.
        boolean scoped = v != null && v.spell() == (Object) this;
        if (scoped) {
            // Coordinates are floored to a block, for example (-0.5, 64.9, 3.2) becomes (-1, 64,
            // 3).
            BlockPos pos = BlockPos.containing(x, y, z);
            // Non-finite coordinates are rejected first. Because of short-circuiting, the world is
            // only queried once all three are finite. Returning false makes touchResult see a
            // failed teleport.
            if (!Double.isFinite(x) || !Double.isFinite(y) || !Double.isFinite(z)
                || !target.level().isInWorldBounds(pos) || !target.level().hasChunkAt(pos)) {
                return false;
            }
        }
        // Calls outside a matching view reach randomTeleport unchanged.
        boolean moved = target.randomTeleport(x, y, z, particles);
        if (scoped && moved) {
            // Only a teleport that actually moved the target is reported.
            GoetyNativeGeometry.observe(this, v.context().caster(), new EntityHitResult(target));
        }
        return moved;
    }
}
