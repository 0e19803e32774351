/*
 * Binds IlluminateSpell to GoetyNativeGeometry while the current view belongs to this exact spell
 * instance. useSpell receives whatever GoetyNativeGeometry.spatial returns in place of its caster,
 * and focus enchantments are then read from the view's real caster. Placement and replacement are
 * refused outside world height or where chunks between the host and the target are not loaded, and
 * glow lights also need a non-air neighbour. Each placement or replacement that returns true is
 * reported to GoetyNativeGeometry.observe as an upward block hit. Every hook except the caster
 * swap checks the scope first and otherwise leaves the original call alone.
 */
package dev.peltaria.mixin;

import com.Polarice3.Goety.common.blocks.ModBlocks;
import com.Polarice3.Goety.common.magic.spells.utility.IlluminateSpell;
import com.Polarice3.Goety.utils.WandUtil;

import dev.peltaria.casting.GoetyNativeGeometry;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Bind Illuminate's block placement to the scoped native geometry. */
@Mixin(value = IlluminateSpell.class, remap = false)
public abstract class NativeIlluminateMixin {
    /**
     * Compares by identity, so other IlluminateSpell instances are never treated as scoped, even
     * while a view is active.
     */
    @Unique private boolean peltaRia$scoped() {
        var view = GoetyNativeGeometry.current();
        return view != null && view.spell() == (Object) this;
    }

    /** True if the position is in world bounds and every chunk between it and the host is loaded. */
    @Unique private boolean peltaRia$loaded(ServerLevel world, BlockPos pos) {
        // Only called after peltaRia$scoped() succeeded, so current() is non-null here.
        LivingEntity host = GoetyNativeGeometry.current().host();
        // The block below must be in bounds too, so a position on the lowest layer fails.
        if (!world.isInWorldBounds(pos) || !world.isInWorldBounds(pos.below())) return false;
        // Builds the chunk box spanning the host and the target widened by one block; >> 4 floors
        // to chunk coordinates, also for negatives. Example: host x 5 and target x 40 give min(5,
        // 39) >> 4 = 0 and max(5, 41) >> 4 = 2, so chunks 0 to 2 are checked.
        int minX = Math.min(host.blockPosition().getX(), pos.getX() - 1) >> 4;
        int maxX = Math.max(host.blockPosition().getX(), pos.getX() + 1) >> 4;
        int minZ = Math.min(host.blockPosition().getZ(), pos.getZ() - 1) >> 4;
        int maxZ = Math.max(host.blockPosition().getZ(), pos.getZ() + 1) >> 4;
        // Every chunk in the box must be loaded; << 4 turns each chunk coordinate back into a
        // block position inside that chunk for hasChunkAt.
        for (int x = minX; x <= maxX; x++)
            for (int z = minZ; z <= maxZ; z++)
                if (!world.hasChunkAt(new BlockPos(x << 4, pos.getY(), z << 4))) return false;
        return true;
    }

    /** Substitute the scoped spatial host for the caster. */
    @ModifyVariable(method = "useSpell", at = @At("HEAD"), argsOnly = true, index = 2)
    private LivingEntity peltaRia$recipient(LivingEntity caster) {
        // Replaces the caster argument at the head of useSpell, so everything later in that method
        // uses the returned entity.
        return GoetyNativeGeometry.spatial((Object)this, caster);
    }

    /** Read focus enchantments from the real caster when the host is the scoped one. */
    @Redirect(method = "useSpell", at = @At(value = "INVOKE", target = "Lcom/Polarice3/Goety/utils/WandUtil;enchantedFocus(Lnet/minecraft/world/entity/LivingEntity;)Z"))
    private boolean peltaRia$gear(LivingEntity host) {
        var view = GoetyNativeGeometry.current();
        // view is dereferenced only after peltaRia$scoped() has succeeded, so a missing view falls
        // through to the passed entity.
        return WandUtil.enchantedFocus(peltaRia$scoped() && host == view.host() ? view.context().caster() : host);
    }

    @Inject(method = "tryToPlaceAtPos", at = @At("HEAD"), cancellable = true)
    private void peltaRia$bounds(ServerLevel world, LivingEntity caster, BlockPos pos,
                                      CallbackInfoReturnable<Boolean> cir) {
        // Setting a return value cancels tryToPlaceAtPos, so its body never runs for a rejected
        // position; unscoped calls are untouched.
        if (peltaRia$scoped() && !peltaRia$loaded(world, pos)) cir.setReturnValue(false);
    }

    /** Only place a Glow Light in loaded bounds beside a non-air support. */
    @Inject(method = "tryToPlaceGlowLightAround", at = @At("HEAD"), cancellable = true)
    private void peltaRia$support(BlockPos pos, LivingEntity caster, ServerLevel world,
                                       CallbackInfoReturnable<Boolean> cir) {
        // Outside the scope the original support logic runs unchanged.
        if (!peltaRia$scoped()) return;
        // The Glow Light's default state must be able to survive at the position before any
        // neighbour is examined.
        if (!peltaRia$loaded(world, pos)
                || !ModBlocks.GLOW_LIGHT_BLOCK.get().defaultBlockState().canSurvive(world, pos)) {
            cir.setReturnValue(false);
            return;
        }
        // Examines the block below and the four horizontal neighbours, not the one above. The
        // first non-air neighbour whose state leaves the spot unobstructed returns without a
        // value, which lets the original method run.
        for (Direction side : new Direction[]{Direction.DOWN, Direction.NORTH,
                Direction.SOUTH, Direction.WEST, Direction.EAST}) {
            BlockState support = world.getBlockState(pos.relative(side));
            if (!support.isAir() && world.isUnobstructed(support, pos, CollisionContext.empty())) return;
        }
        // No qualifying neighbour was found, so placement is refused.
        cir.setReturnValue(false);
    }

    @Inject(method = "replaceSoulLight", at = @At("HEAD"), cancellable = true)
    private void peltaRia$replacementBounds(BlockPos pos, ServerLevel world,
                                                 CallbackInfoReturnable<Boolean> cir) {
        // Applies the same loaded-bounds gate to soul light replacement.
        if (peltaRia$scoped() && !peltaRia$loaded(world, pos)) cir.setReturnValue(false);
    }

    /** Observe only points that were actually placed. */
    @Inject(method = { "tryToPlaceGlowLight", "replaceSoulLight" }, at = @At("RETURN"))
    private void peltaRia$observe(BlockPos pos, ServerLevel world, CallbackInfoReturnable<Boolean> cir) {
        // At RETURN the method's own result is visible, so only positions that were actually
        // placed or replaced are observed.
        if (peltaRia$scoped() && cir.getReturnValueZ()) {
            var view = GoetyNativeGeometry.current();
            // The hit sits at the block centre facing up and is credited to the view's real caster
            // rather than the host.
            GoetyNativeGeometry.observe((Object)this, view.context().caster(),
                    new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
        }
    }
}
