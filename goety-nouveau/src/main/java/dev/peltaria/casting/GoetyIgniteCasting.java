/*
 * Applies Goety's ignite spell to the cast target. A living entity is set alight through the
 * spell's touch result, and a block hit is handled like using a fire charge on that block. The
 * return value reports whether fire took hold: for entities it compares fire ticks, and for blocks
 * it uses the fire charge's use result.
 */
package dev.peltaria.casting;

import com.Polarice3.Goety.common.magic.SpellStat;
import com.Polarice3.Goety.common.magic.spells.IgniteSpell;

import dev.arsconflux.api.context.CastContext;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;

public final class GoetyIgniteCasting {
    private GoetyIgniteCasting() {
    }

    public static boolean apply(ServerLevel world, CastContext frame, IgniteSpell spell,
            int burning) {
        if (frame.target() instanceof EntityHitResult hit
                && hit.getEntity() instanceof LivingEntity target) {
            // Dead or fire-immune targets return false without calling the spell.
            if (!target.isAlive() || target.fireImmune()) {
                return false;
            }
            // Success means the fire ticks rose above this snapshot, so a target already burning
            // longer than the new fire counts as a failure.
            int previous = target.getRemainingFireTicks();
            SpellStat stats = spell.defaultStats();
            // The caller's burning replaces the default stat and is floored at 0.
            stats.setBurning(Math.max(0, burning));
            spell.touchResult(world, frame.caster(), target,
                    GoetyResources.staff(frame.caster()), stats);
            return target.getRemainingFireTicks() > previous;
        }
        if (frame.target() instanceof BlockHitResult blockHit) {
            // A caster that is not a player passes a null player to the use context.
            Player player = frame.caster() instanceof Player playerCaster ? playerCaster : null;
            // A fresh one-item fire charge stack is used, so nothing comes from the caster's
            // inventory; consumesAction reports whether the use succeeded.
            return Items.FIRE_CHARGE.useOn(new UseOnContext(world, player,
                    InteractionHand.MAIN_HAND, new ItemStack(Items.FIRE_CHARGE), blockHit))
                    .consumesAction();
        }
        // Misses and hits on non-living entities ignite nothing.
        return false;
    }
}
