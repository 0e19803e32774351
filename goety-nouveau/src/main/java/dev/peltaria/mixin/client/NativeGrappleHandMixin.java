/*
 * Redirects the spell-on-hand lookup inside the vine hook renderer's hand-position method. A
 * player's hook that reports itself managed through GoetyGrappleAccess picks the hand from the
 * hook's stored index instead of from held wands. Non-players, players with no vine hook and
 * unmanaged hooks fall through to the original WandUtil lookup.
 */
package dev.peltaria.mixin.client;

import com.Polarice3.Goety.api.magic.ISpell;
import com.Polarice3.Goety.client.render.VineHookRenderer;
import com.Polarice3.Goety.common.entities.projectiles.VineHook;
import com.Polarice3.Goety.common.magic.spells.wild.GrappleSpell;
import com.Polarice3.Goety.utils.SEHelper;
import com.Polarice3.Goety.utils.WandUtil;

import dev.peltaria.api.GoetyGrappleAccess;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(value = VineHookRenderer.class, remap = false)
public abstract class NativeGrappleHandMixin {
    @Redirect(method = "getPlayerHandPos", at = @At(value = "INVOKE",
            target = "Lcom/Polarice3/Goety/utils/WandUtil;getSpellOnHand(Lnet/minecraft/world/entity/LivingEntity;Lnet/minecraft/world/InteractionHand;)Lcom/Polarice3/Goety/api/magic/ISpell;"))
    private ISpell peltaRia$hand(LivingEntity actor, InteractionHand hand) {
        // The pattern variable binds the hook only when getGrappling returns a VineHook, so the
        // accessor cast below cannot see another type.
        if (actor instanceof Player
                && SEHelper.getGrappling((Player) actor) instanceof VineHook hook && ((GoetyGrappleAccess) hook).peltaRia$managed()) {
            // The queried hand is ignored here. Stored index 0 returns a new GrappleSpell for
            // every query, and any other index returns null.
            return ((GoetyGrappleAccess) hook).peltaRia$hand() == 0 ? new GrappleSpell() : null;
        }

        return WandUtil.getSpellOnHand(actor, hand);
    }
}
