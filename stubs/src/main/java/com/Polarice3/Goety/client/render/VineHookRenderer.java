// Stand-in for Goety's VineHookRenderer: only what the mod uses.
package com.Polarice3.Goety.client.render;

import com.Polarice3.Goety.common.magic.spells.wild.GrappleSpell;
import com.Polarice3.Goety.utils.WandUtil;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/** Draws a vine hook's vine from the hand that cast it. */
public class VineHookRenderer {
    /** Beside the eyes, on the side of the hand whose focus holds the grapple. */
    public Vec3 getPlayerHandPos(Player player, float partialTick) {
        double side = WandUtil.getSpellOnHand(player, InteractionHand.MAIN_HAND) instanceof GrappleSpell ? 0.35D : -0.35D;
        double yaw = Math.toRadians(player.getViewYRot(partialTick));
        return player.getEyePosition(partialTick).add(-Math.cos(yaw) * side, -0.4D, -Math.sin(yaw) * side);
    }
}
