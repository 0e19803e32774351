package dev.peltaria.mixin;

import com.Polarice3.Goety.common.entities.projectiles.VineHook;
import com.Polarice3.Goety.common.magic.spells.wild.GrappleSpell;
import com.Polarice3.Goety.utils.SEHelper;

import dev.peltaria.api.GoetyGrappleAccess;
import dev.peltaria.casting.GoetyAreaProvenance;
import dev.peltaria.casting.GoetyGrappleCasting;
import dev.peltaria.casting.GoetyNativeGeometry;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Runs the grapple spell from the cast's host: the cost check looks at the host player's
 * grappling slot, and spawned hooks are tagged with the casting hand and the cast context.
 */
@Mixin(value = GrappleSpell.class, remap = false)
public abstract class NativeGrappleSpellMixin {

    /**
     * Swaps the caster argument for the spatial host at HEAD, so SpellResult runs as the host.
     */
    @ModifyVariable(method = "SpellResult", at = @At("HEAD"), argsOnly = true, index = 2)
    private LivingEntity peltaRia$executor(LivingEntity caster) {
        return GoetyNativeGeometry.spatial(this, caster);
    }

    @Redirect(method = "soulCost",
              at = @At(value = "INVOKE",
                       target = "Lcom/Polarice3/Goety/utils/SEHelper;getGrappling(Lnet/minecraft/world/entity/player/Player;)Lnet/minecraft/world/entity/projectile/Projectile;"))
    private Projectile peltaRia$quote(Player player) {
        // soulCost is asked for the context's caster. For this spell's current cast with a player
        // host, the host's grappling slot is read instead, matching the entity SpellResult runs
        // as.
        GoetyNativeGeometry.View view = GoetyNativeGeometry.current();
        return SEHelper.getGrappling(view != null && view.spell() == (Object) this
                && player == view.context().caster() && view.host() instanceof Player host
                ? host : player);
    }

    @Redirect(method = "SpellResult",
              at = @At(value = "INVOKE",
                       target = "Lnet/minecraft/server/level/ServerLevel;addFreshEntity(Lnet/minecraft/world/entity/Entity;)Z",
                       remap = true))
    private boolean peltaRia$spawn(ServerLevel world, Entity entity) {
        GoetyNativeGeometry.View view = GoetyNativeGeometry.current();
        // Spawns outside this spell's current cast, or of anything other than a VineHook, pass
        // through untouched.
        if (view == null || view.spell() != (Object) this || !(entity instanceof VineHook hook)) {
            return world.addFreshEntity(entity);
        }
        // Tag the hook before it is added to the world.
        ((GoetyGrappleAccess) hook).peltaRia$hand(GoetyGrappleCasting.hand(view));
        // Marked with the cast context before spawning, so the hook is never in the level
        // unmarked.
        GoetyAreaProvenance.mark(hook, view.context());
        // Because of short-circuit order, addFreshEntity is tried only once the position is in
        // bounds and its chunk is loaded.
        if (!world.isInWorldBounds(hook.blockPosition()) || !world.hasChunkAt(hook.blockPosition())
                || !world.addFreshEntity(hook)) {
            // A hook outside the world bounds, in an unloaded chunk, or rejected by the level is dropped.
            hook.discard();
            // Any dropped hook reports false. True is returned only when the level accepted the
            // hook.
            return false;
        }
        return true;
    }
}
