/*
 * Casts Goety's banish spell on an entity target from an Ars cast context. The target is validated
 * first, then a range gate is computed from the spell's stats and the caster's wand. The spell's
 * touch runs inside GoetyNativeGeometry.scoped, with a View whose callback records that the target
 * was moved. The result is true only if that callback fired.
 */
package dev.peltaria.casting;

import com.Polarice3.Goety.common.magic.SpellStat;
import com.Polarice3.Goety.common.magic.spells.void_spells.BanishSpell;
import com.Polarice3.Goety.utils.WandUtil;

import dev.arsconflux.api.context.CastContext;
import dev.arsconflux.api.targeting.Allies;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.EntityHitResult;

public final class GoetyBanishCasting {
    private GoetyBanishCasting() {
    }

    public static boolean apply(ServerLevel world, CastContext frame) {
        // Rejects targets that are not living, dead, removed, spectating, in another level, the
        // caster, an ally, out of bounds, in an unloaded chunk, or a creative player.
        if (!(frame.target() instanceof EntityHitResult hit) || !(hit.getEntity() instanceof LivingEntity entity)
                || !entity.isAlive() || entity.isRemoved() || entity.isSpectator()
                || entity.level() != world || entity == frame.caster()
                || Allies.areAllies(frame.caster(), entity)
                || !world.isInWorldBounds(entity.blockPosition())
                || !world.hasChunkAt(entity.blockPosition())) {
            return false;
        }
        if (entity instanceof Player player && player.isCreative()) return false;
        LivingEntity caster = frame.caster();
        BanishSpell spell = new BanishSpell();
        // The spell works on a copy of the staff stack, so changes it makes to the stack don't
        // reach the caster's item.
        ItemStack staff = GoetyResources.staff(caster).copy();
        SpellStat stats = WandUtil.getStats(caster, spell);
        // Range plus the focus range level, doubled by the right staff. For example, 16 + 2 = 18,
        // or 36 with the staff. It is held as a long so the doubling cannot overflow before the
        // bounds check rejects values ≤ 0 or above Integer.MAX_VALUE.
        long distance = (long) stats.getRange() + (WandUtil.enchantedFocus(caster)
                ? WandUtil.getRangeLevel(caster) : 0);
        if (spell.rightStaff(staff)) distance *= 2;
        if (distance <= 0 || distance > Integer.MAX_VALUE) return false;
        // A one-element array lets the lambda record the move. Meeting the spell conditions alone
        // does not make the cast succeed.
        boolean[] moved = {false};
        var view = new GoetyNativeGeometry.View(frame, caster, spell, target -> moved[0] = true, stats);
        GoetyNativeGeometry.scoped(view, () -> {
            if (spell.conditionsMet(world, caster)) {
                spell.touchResult(world, caster, entity, staff, stats);
            }
            return null;
        });
        return moved[0];
    }
}
