/*
 * Starts a Goety trident spell from the caster, aimed at the hit entity's position or at the hit
 * point. It first checks that this point is finite, inside the build height, and that the chunks 9
 * blocks out on each diagonal are loaded. Only potency is adjusted by the Ars amplify augment.
 * Both startSpell and the sound run inside a geometry view built on the unmodified frame, with the
 * caster as the entity.
 */
package dev.peltaria.casting;

import com.Polarice3.Goety.common.magic.Spell;
import com.Polarice3.Goety.common.magic.SpellStat;
import com.Polarice3.Goety.utils.WandUtil;
import com.hollingsworth.arsnouveau.api.spell.SpellStats;

import dev.arsconflux.api.context.CastContext;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

/** Starts a Goety trident spell at the target once the chunks around it are loaded. */
public final class GoetyTridentCasting {
    private GoetyTridentCasting() {}

    public static boolean apply(ServerLevel world, CastContext frame, Spell spell, SpellStats ars) {
        Vec3 origin = frame.target() instanceof EntityHitResult entity ? entity.getEntity().position() : frame.target().getLocation();
        // The lengthSqr check rejects NaN and infinite coordinates before BlockPos.containing
        // converts them.
        if (!Double.isFinite(origin.lengthSqr()) || world.isOutsideBuildHeight(BlockPos.containing(origin))) return false;
        // Checks four corners: for an origin at (100, 64, 100), these are (91, 64, 91), (91, 64,
        // 109), (109, 64, 91) and (109, 64, 109).
        for (int x : new int[]{-9, 9}) for (int z : new int[]{-9, 9})
            if (!world.hasChunkAt(BlockPos.containing(origin).offset(x, 0, z))) return false;
        SpellStat stats = WandUtil.getStats(frame.caster(), spell);
        stats.setPotency(Math.max(0, stats.getPotency() + (int)ars.getAmpMultiplier()));
        GoetyNativeGeometry.View geometry = new GoetyNativeGeometry.View(frame, frame.caster(), spell);
        Boolean planned = GoetyNativeGeometry.scoped(geometry, () -> {
            spell.startSpell(world, frame.caster(), GoetyResources.staff(frame.caster()), stats);
            spell.playSound(world, frame.caster(), 1f, 1f);
            return Boolean.TRUE;
        });
        // The result is whatever scoped returns from the supplier, which is TRUE when the supplier
        // finishes.
        return planned;
    }
}
