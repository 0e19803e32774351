/*
 * Makes BlockFinder.multiBlockBreak use the block the cast already selected, in place of a fresh
 * ray trace from the caster. The swap happens only when the current view's spell is a
 * PulverizeSpell, the tracing entity is the context caster, and the context target is a block hit.
 */
package dev.peltaria.mixin;

import com.Polarice3.Goety.common.magic.spells.geomancy.PulverizeSpell;
import com.Polarice3.Goety.utils.BlockFinder;
import com.Polarice3.Goety.utils.MobUtil;

import dev.peltaria.casting.GoetyNativeGeometry;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.BlockHitResult;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(value = BlockFinder.class, remap = false)
public abstract class NativeSelectedBlockFaceMixin
{
    @Redirect(method = "multiBlockBreak", at = @At(value = "INVOKE", target = "Lcom/Polarice3/Goety/utils/MobUtil;rayTrace(Lnet/minecraft/world/entity/Entity;DZ)Lnet/minecraft/world/phys/BlockHitResult;"))
    private static BlockHitResult peltaRia$face(Entity caster, double range, boolean fluids)
    {
        GoetyNativeGeometry.View view = GoetyNativeGeometry.current();
        // If any of the three conditions fails, for instance when the target is an entity or the
        // view belongs to another spell, the native trace runs with the same range and fluid flag.
        // The hook is static because the redirected method is static.
        return view != null && (Object)view.spell() instanceof PulverizeSpell && caster == view.context().caster()
                && view.context().target() instanceof BlockHitResult hit
                ? hit
                : MobUtil.rayTrace(caster, range, fluids);
    }
}
