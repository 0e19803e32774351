/*
 * Redirects each addFreshEntity call in SpellResult of Arrow Rain, Blizzard, Meteor Shower and
 * Bombardment. While any geometry view is current, a spawned Projectile gets the view's damage
 * owner as its owner, or the view's caster when there is none, before it is added.
 */
package dev.peltaria.mixin;

import com.Polarice3.Goety.common.magic.spells.ArrowRainSpell;
import com.Polarice3.Goety.common.magic.spells.frost.BlizzardSpell;
import com.Polarice3.Goety.common.magic.spells.nether.BombardmentSpell;
import com.Polarice3.Goety.common.magic.spells.nether.MeteorShowerSpell;

import dev.peltaria.casting.GoetyNativeGeometry;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/** Give projectiles spawned by Arrow Rain, Blizzard, Meteor Shower and Bombardment their scoped owner. */
@Mixin(value = { ArrowRainSpell.class, BlizzardSpell.class, MeteorShowerSpell.class, BombardmentSpell.class }, remap = false)
public abstract class NativeRainResultMixin {
    @Redirect(method = "SpellResult",
            at = @At(value = "INVOKE",
                     target = "Lnet/minecraft/server/level/ServerLevel;addFreshEntity(Lnet/minecraft/world/entity/Entity;)Z",
                     remap = true))
    private boolean peltaRia$owner(ServerLevel world, Entity entity) {
        var view = GoetyNativeGeometry.current();
        // Only checks that some view is current, not that it belongs to this spell; non-projectile
        // entities pass through untouched.
        if (view != null && entity instanceof Projectile projectile) {
            LivingEntity owner = view.context().damageOwner();
            projectile.setOwner(owner != null ? owner : view.context().caster());
        }
        // The entity is added in every case, and the original call's result is returned unchanged.
        return world.addFreshEntity(entity);
    }
}
