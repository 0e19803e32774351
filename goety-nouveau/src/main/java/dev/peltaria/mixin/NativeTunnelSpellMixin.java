/*
 * Steers TunnelSpell's blockResult toward the block targeted by the current GoetyNativeGeometry
 * view and tracks each hole the spell opens. While a TunnelSpell view is current, several things
 * change. The ray trace gives way to the view's block hit. Unloaded positions look like bedrock,
 * and createHole refuses them. The hole count is recomputed from the view's range stats. Each hole
 * that createHole reports as made while such a view is current is marked through GoetyTunnelHoles
 * and passed to GoetyNativeGeometry.observe, so NativeTunnelHoleMixin's chain and the geometry
 * side see the same positions.
 */
package dev.peltaria.mixin;

import com.Polarice3.Goety.common.magic.spells.void_spells.TunnelSpell;
import com.Polarice3.Goety.utils.MobUtil;
import com.Polarice3.Goety.utils.WandUtil;

import dev.peltaria.casting.GoetyNativeGeometry;
import dev.peltaria.casting.GoetyTunnelHoles;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = TunnelSpell.class, remap = false)
public abstract class NativeTunnelSpellMixin {
    /**
     * This is true for any TunnelSpell view, not just this instance. The static createHole hooks
     * have no instance to compare, so they rely on this alone.
     */
    @Unique
    private static boolean peltaRia$active() {
        GoetyNativeGeometry.View v = GoetyNativeGeometry.current();
        return v != null && v.spell() instanceof TunnelSpell;
    }

    @Redirect(method = "blockResult",
            at = @At(value = "INVOKE",
                    target = "Lcom/Polarice3/Goety/utils/MobUtil;rayTrace(Lnet/minecraft/world/entity/Entity;DZ)Lnet/minecraft/world/phys/BlockHitResult;"))
    private BlockHitResult peltaRia$hit(
            Entity caster,
            double distance,
            boolean fluids
    ) {
        GoetyNativeGeometry.View v = GoetyNativeGeometry.current();
        // The view's hit is used only when this exact spell object, the same caster and a non-MISS
        // block hit all match. peltaRia$active is checked first, so v is never dereferenced while
        // null. An entity target or any mismatch falls back to Goety's ray trace with the original
        // distance and fluid flag.
        return peltaRia$active() && v.spell() == (Object) this && caster == v.context().caster()
                && v.context().target() instanceof BlockHitResult hit && hit.getType() != HitResult.Type.MISS
                ? hit : MobUtil.rayTrace(caster, distance, fluids);
    }

    // Unloaded positions read as bedrock so the scan stops there.
    @Redirect(method = "blockResult",
            at = @At(value = "INVOKE",
                    target = "Lnet/minecraft/server/level/ServerLevel;getBlockState(Lnet/minecraft/core/BlockPos;)Lnet/minecraft/world/level/block/state/BlockState;",
                    remap = true))
    private BlockState
    peltaRia$scan(
            ServerLevel world,
            BlockPos pos
    ) {
        // Loaded positions return the real state, so with no tunnel view current the scan is
        // unchanged.
        return peltaRia$active() && !GoetyTunnelHoles.loaded(world, pos)
                ? Blocks.BEDROCK.defaultBlockState()
                : world.getBlockState(pos);
    }

    /**
     * Index 3 is the int count in createHole(world, pos, face, count, staff, lifespan).
     */
    @ModifyArg(method = "blockResult",
            at = @At(value = "INVOKE",
                    target = "Lcom/Polarice3/Goety/common/magic/spells/void_spells/TunnelSpell;createHole(Lnet/minecraft/world/level/Level;Lnet/minecraft/core/BlockPos;Lnet/minecraft/core/Direction;IZI)Z"),
            index = 3)
    private int peltaRia$count(int nativeCount) {
        GoetyNativeGeometry.View v = GoetyNativeGeometry.current();
        // Goety's count is kept when the view is absent, belongs to another spell object or has no
        // stats.
        if (!peltaRia$active() || v.spell() != (Object) this || v.stats() == null) {
            return nativeCount;
        }

        // The sum is taken in long so it cannot overflow int before clamping. For example, range 4
        // with an enchanted focus of range level 2 gives 1 + 4 + 2 = 7.
        long count = 1L + v.stats().getRange()
                + (WandUtil.enchantedFocus(v.context().caster())
                ? WandUtil.getRangeLevel(v.context().caster()) : 0);
        // A range of -10 without a focus gives -9, which is raised to 1, and any sum above
        // Integer.MAX_VALUE is capped.
        return (int) Math.min(Integer.MAX_VALUE, Math.max(1L, count));
    }

    @Inject(method = "createHole", at = @At("HEAD"), cancellable = true)
    private static void peltaRia$loaded(
            Level world,
            BlockPos pos,
            Direction face,
            int count,
            boolean staff,
            int lifespan,
            CallbackInfoReturnable<Boolean> ci
    ) {
        // Cancelling at HEAD returns false without running the native body, so no hole is placed
        // where GoetyTunnelHoles.loaded rejects the position.
        if (peltaRia$active() && !GoetyTunnelHoles.loaded(world, pos)) {
            ci.setReturnValue(false);
        }
    }

    @Inject(method = "createHole", at = @At("RETURN"))
    private static void peltaRia$created(
            Level world,
            BlockPos pos,
            Direction face,
            int count,
            boolean staff,
            int lifespan,
            CallbackInfoReturnable<Boolean> ci
    ) {
        // getReturnValueZ reads the primitive boolean result, so a false result marks and reports
        // nothing.
        if (peltaRia$active() && ci.getReturnValueZ()) {
            GoetyTunnelHoles.mark(world, pos);
            GoetyNativeGeometry.View v = GoetyNativeGeometry.current();
            // The synthetic hit sits at the block centre and uses UP when face is null, so the
            // observer always receives a direction.
            GoetyNativeGeometry.observe(v.spell(), v.context().caster(),
                    new BlockHitResult(Vec3.atCenterOf(pos), face == null
                            ? Direction.UP : face, pos, false));
        }
    }
}
