/*
 * Binds QuakingSpell to GoetyNativeGeometry while a view is active. useSpell receives
 * GoetyNativeGeometry.spatial's result in place of its caster, and focus enchantments found on the
 * scoped host are ignored. Tremor and block-spawn damage go to the view's damage owner, and the
 * host gains the caster, the damage owner and the caster's allies as allies. Out-of-height or
 * unloaded ground is read as air but still counted as terrain. The static hooks test only that the
 * view's spell is some QuakingSpell, because they have no instance to compare against.
 */
package dev.peltaria.mixin;

import com.Polarice3.Goety.common.magic.spells.geomancy.QuakingSpell;
import com.Polarice3.Goety.utils.MobUtil;
import com.Polarice3.Goety.utils.WandUtil;
import com.llamalad7.mixinextras.injector.ModifyExpressionValue;
import com.llamalad7.mixinextras.sugar.Local;

import dev.peltaria.casting.GoetyNativeGeometry;

import net.minecraft.core.BlockPos;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.Redirect;

/** Bind Quaking's terrain effects to the scoped native geometry. */
@Mixin(value = QuakingSpell.class, remap = false)
public abstract class NativeQuakingMixin {
    /** Substitute the scoped spatial host for the caster. */
    @ModifyVariable(method = "useSpell", at = @At("HEAD"), argsOnly = true, index = 2)
    private LivingEntity peltaRia$executor(LivingEntity caster) {
        // Replaces the caster argument at the head of useSpell, so the rest of the method acts
        // from the returned entity.
        return GoetyNativeGeometry.spatial((Object)this, caster);
    }


    /** Ignore focus enchantments on the scoped host. */
    @Redirect(method = "useSpell", at = @At(value = "INVOKE", target = "Lcom/Polarice3/Goety/utils/WandUtil;enchantedFocus(Lnet/minecraft/world/entity/LivingEntity;)Z"))
    private boolean peltaRia$equipment(LivingEntity caster) {
        var view = GoetyNativeGeometry.current();
        // Yields false when the scoped host is asked. Unlike Illuminate, nothing is read from the
        // real caster either, so scoped quakes get no enchanted-focus effect.
        return view != null && view.spell() == (Object)this && caster == view.host() ? false : WandUtil.enchantedFocus(caster);
    }


    /** Attribute tremor damage to the scoped damage owner when there is one. */
    @Redirect(method = { "tremor", "surroundTremor" },
            at = @At(value = "INVOKE",
                     target = "Lnet/minecraft/world/damagesource/DamageSources;mobAttack(Lnet/minecraft/world/entity/LivingEntity;)Lnet/minecraft/world/damagesource/DamageSource;",
                     remap = true))
    private static DamageSource peltaRia$damage(DamageSources sources, LivingEntity caster) {
        // Static because the targeted methods are static. This falls back to the given caster when
        // there is no view, the view is for another spell type, or the damage owner is null.
        var view = GoetyNativeGeometry.current();
        return sources.mobAttack(view != null && (Object)view.spell() instanceof QuakingSpell
                && view.context().damageOwner() != null ? view.context().damageOwner() : caster);
    }

    @Redirect(method = "spawnBlocks",
            at = @At(value = "INVOKE",
                     target = "Lnet/minecraft/world/damagesource/DamageSources;mobAttack(Lnet/minecraft/world/entity/LivingEntity;)Lnet/minecraft/world/damagesource/DamageSource;",
                     remap = true))
    private DamageSource peltaRia$arcDamage(DamageSources sources, LivingEntity caster) {
        // spawnBlocks is an instance method and needs a non-static handler, which delegates so
        // that both paths attribute damage the same way.
        return peltaRia$damage(sources, caster);
    }

    /** Treat the scoped caster, damage owner and the caster's allies as allies of the host. */
    @Redirect(method = { "tremor", "surroundTremor" },
            at = @At(value = "INVOKE",
                     target = "Lcom/Polarice3/Goety/utils/MobUtil;areAllies(Lnet/minecraft/world/entity/Entity;Lnet/minecraft/world/entity/Entity;)Z"))
    private static boolean peltaRia$allies(Entity a, Entity b) {
        // Static for the same reason, so it applies under any Quaking view rather than a
        // particular instance.
        var view = GoetyNativeGeometry.current();
        if (view != null && (Object)view.spell() instanceof QuakingSpell
                && (a == view.host() || b == view.host())) {
            // Picks whichever argument is not the host.
            Entity target = a == view.host() ? b : a;
            // Matching the caster, the damage owner or a caster ally forces true. Example:
            // areAllies(host, x) with x allied to the caster returns true even if the original
            // check would not.
            if (target == view.context().caster() || target == view.context().damageOwner()
                    || MobUtil.areAllies(view.context().caster(), target)) return true;
        }
        // Any pair not forced above still gets the original verdict, so this only ever adds
        // allies.
        return MobUtil.areAllies(a, b);
    }

    @Redirect(method = "spawnBlocks",
            at = @At(value = "INVOKE",
                     target = "Lcom/Polarice3/Goety/utils/MobUtil;areAllies(Lnet/minecraft/world/entity/Entity;Lnet/minecraft/world/entity/Entity;)Z"))
    private boolean peltaRia$arcAllies(Entity a, Entity b) {
        // Delegates so that spawnBlocks uses the same widened ally rule.
        return peltaRia$allies(a, b);
    }

    /** Report out-of-height or unloaded ground as air instead of reading it. */
    @Redirect(method = "surroundTremor",
            at = @At(value = "INVOKE",
                     target = "Lnet/minecraft/world/level/Level;getBlockState(Lnet/minecraft/core/BlockPos;)Lnet/minecraft/world/level/block/state/BlockState;",
                     remap = true))
    private static BlockState peltaRia$loadedGround(Level world, BlockPos pos) {
        var view = GoetyNativeGeometry.current();
        // Positions out of build height or in unloaded chunks are answered with air without
        // reading the level; all other reads are passed through.
        return view != null && (Object)view.spell() instanceof QuakingSpell
                && (world.isOutsideBuildHeight(pos) || !world.hasChunkAt(pos))
                ? Blocks.AIR.defaultBlockState()
                : world.getBlockState(pos);
    }

    /** Treat such ground as terrain instead of letting its air state exclude it. */
    @ModifyExpressionValue(method = "surroundTremor",
            at = @At(value = "INVOKE",
                     target = "Lnet/minecraft/world/level/block/state/BlockState;getRenderShape()Lnet/minecraft/world/level/block/RenderShape;",
                     remap = true))
    private static RenderShape peltaRia$groundBoundary(
            RenderShape shape, @Local(argsOnly = true) LivingEntity caster,
            @Local(ordinal = 0) BlockPos pos) {
        // MODEL makes these positions count as ground, matching the air reported by
        // peltaRia$loadedGround. ordinal 0 is the first BlockPos local in surroundTremor.
        var view = GoetyNativeGeometry.current();
        // The two conditions here must match peltaRia$loadedGround's. The level is taken from the
        // caster argument because this handler receives no level.
        return view != null && (Object)view.spell() instanceof QuakingSpell
                && (caster.level().isOutsideBuildHeight(pos) || !caster.level().hasChunkAt(pos))
                ? RenderShape.MODEL : shape;
    }
}
