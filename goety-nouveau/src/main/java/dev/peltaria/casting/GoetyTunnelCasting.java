/*
 * Casts Goety's tunnel spell on the face of a hit block and returns true only if a hole was
 * actually produced. Both the hit block and the block in front of its face must be inside world
 * bounds and in a loaded chunk. The spell's duration stat is raised by the Ars duration
 * multiplier, and the resulting lifespan must fit in an int. The spell's own rightBlock check must
 * also pass. Hole creation is detected through a callback on the geometry view, not through any
 * return value of blockResult.
 */
package dev.peltaria.casting;

import com.Polarice3.Goety.common.magic.SpellStat;
import com.Polarice3.Goety.common.magic.spells.void_spells.TunnelSpell;
import com.Polarice3.Goety.config.SpellConfig;
import com.Polarice3.Goety.utils.WandUtil;
import com.hollingsworth.arsnouveau.api.spell.SpellStats;

import dev.arsconflux.api.context.CastContext;
import dev.peltaria.api.EffectFocus;
import dev.peltaria.platform.NativeEffectHooks;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;

/** Casts Goety's tunnel spell on a loaded block face and reports whether any hole was created. */
public final class GoetyTunnelCasting {
    private GoetyTunnelCasting() {}

    public static boolean apply(ServerLevel world, CastContext frame, SpellStats ars) {
        if (!(frame.target() instanceof BlockHitResult block) || !GoetyTunnelHoles.loaded(world, block.getBlockPos())
                || !GoetyTunnelHoles.loaded(world, block.getBlockPos().relative(block.getDirection()))) return false;
        LivingEntity caster = frame.caster();
        TunnelSpell spell = (TunnelSpell) EffectFocus.TUNNEL.spell();
        ItemStack staff = GoetyResources.staff(caster).copy();
        SpellStat stats = WandUtil.getStats(caster, spell);
        // The multiplier is truncated toward zero and is not clamped here, so a negative augment
        // can lower the stat.
        stats.setDuration(stats.getDuration() + (int)ars.getDurationMultiplier());
        // The lifespan is computed in long so that a large stat cannot wrap around before the
        // range check. For example, a default of 200 with a duration of 3 and no focus bonus gives
        // 200 + 60 = 260.
        long duration = SpellConfig.TunnelDefaultLifespan.get()
                + 20L * (stats.getDuration() + (WandUtil.enchantedFocus(caster) ? NativeEffectHooks.duration(caster) : 0));
        if (duration <= 0 || duration > Integer.MAX_VALUE
                || !spell.rightBlock(world, caster, block.getBlockPos(), block.getDirection(), stats)) return false;
        // This flag is set from the view's hole callback while blockResult runs; if the callback
        // never fires, the cast reports failure even though the spell ran.
        boolean[] created = {false};
        GoetyNativeGeometry.View geometry = new GoetyNativeGeometry.View(frame, caster, spell, hole -> created[0] = true, stats);
        GoetyNativeGeometry.scoped(geometry, () -> {
            spell.blockResult(world, caster, staff, block.getBlockPos(), block.getDirection(), stats);
            return null;
        });
        return created[0];
    }
}
