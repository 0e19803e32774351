/*
 * Re-anchors Goety's scatter spell while GoetyNativeGeometry has a current view naming this spell
 * instance. useSpell's caster argument is replaced at its head by the entity that
 * GoetyNativeGeometry.spatial picks. Focus enchantment and potency are still read from the context
 * caster. Front, right and left mine positions are moved onto the cast target. Each ScatterMine
 * that is spawned is owned by the context caster, marked with the context's provenance and
 * reported back through observe. When no view matches, every hook falls back to the native call.
 */
package dev.peltaria.mixin;

import com.Polarice3.Goety.common.entities.projectiles.ScatterMine;
import com.Polarice3.Goety.common.magic.spells.geomancy.ScatterSpell;
import com.Polarice3.Goety.utils.MobUtil;
import com.Polarice3.Goety.utils.WandUtil;

import dev.peltaria.casting.GoetyAreaProvenance;
import dev.peltaria.casting.GoetyNativeGeometry;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(value = ScatterSpell.class, remap = false)
public abstract class NativeScatterSpellMixin
{
    /**
     * Runs at the head of useSpell, so every later use of this argument inside the method sees the
     * spatial entity. Index 2 is the local slot of the LivingEntity argument, because slot 0 holds
     * this.
     */
    @ModifyVariable(method = "useSpell", at = @At("HEAD"), argsOnly = true, index = 2)
    private LivingEntity peltaRia$executor(LivingEntity caster)
    {
        return GoetyNativeGeometry.spatial(this, caster);
    }

    /**
     * Undoes the head swap for equipment queries. If the actor is the view's host, the answer
     * comes from the context caster's gear. Any other actor, or a missing or foreign view, passes
     * through unchanged.
     */
    @Unique
    private LivingEntity peltaRia$gear(LivingEntity actor)
    {
        GoetyNativeGeometry.View view = GoetyNativeGeometry.current();
        return view != null && view.spell() == (Object)this && actor == view.host()
                ? view.context().caster()
                : actor;
    }

    @Redirect(method = {"useSpell", "SpellResult"}, at = @At(value = "INVOKE", target = "Lcom/Polarice3/Goety/utils/WandUtil;enchantedFocus(Lnet/minecraft/world/entity/LivingEntity;)Z"))
    private boolean peltaRia$enchanted(LivingEntity caster)
    {
        // useSpell already receives the host, so without this mapping the enchanted-focus check
        // would read the host's equipment instead of the caster's.
        return WandUtil.enchantedFocus(peltaRia$gear(caster));
    }

    @Redirect(method = {"useSpell", "SpellResult"}, at = @At(value = "INVOKE", target = "Lcom/Polarice3/Goety/utils/WandUtil;getPotencyLevel(Lnet/minecraft/world/entity/LivingEntity;)I"))
    private int peltaRia$potency(LivingEntity caster)
    {
        return WandUtil.getPotencyLevel(peltaRia$gear(caster));
    }

    // Moves a caster-relative position onto the cast target, turned to face the incoming direction.
    @Unique
    private Vec3 peltaRia$point(Entity caster, Vec3 ordinary)
    {
        GoetyNativeGeometry.View view = GoetyNativeGeometry.current();
        // Only calls made with the context caster itself are relocated. Positions computed for the
        // host or for another spell's view keep their native value.
        if (view == null || view.spell() != (Object)this || caster != view.context().caster())
            return ordinary;

        // The native point is reduced to an offset from the caster's feet, so it can be replayed
        // around a different center.
        Vec3 offset = ordinary.subtract(caster.position());
        Vec3 incoming = view.context().incomingDirection();
        // A near-vertical or zero incoming direction has no usable heading, so the offset keeps
        // the caster's own facing.
        if (incoming.horizontalDistanceSqr() > 1.0E-10D)
        {
            // A one-block front vector gives the caster's current heading. Its angle and the
            // incoming angle are both measured with atan2(x, z).
            Vec3 old = MobUtil.getFrontPos(caster, 1.0D).subtract(caster.position());
            double oldAngle = Math.atan2(old.x, old.z);
            double newAngle = Math.atan2(incoming.x, incoming.z);
            // For example, a caster facing +Z has oldAngle 0, and an incoming direction along +X
            // gives newAngle π/2. The front offset (0,0,2) then rotates to (2,0,0), which points
            // along the incoming direction.
            offset = offset.yRot((float)(newAngle - oldAngle));
        }

        // An entity target is centered on the entity's position. A block hit or a miss uses the
        // hit location.
        Vec3 center = view.context().target() instanceof EntityHitResult hit
                ? hit.getEntity().position()
                : view.context().target().getLocation();
        return center.add(offset);
    }

    @Redirect(method = "SpellResult", at = @At(value = "INVOKE", target = "Lcom/Polarice3/Goety/utils/MobUtil;getFrontPos(Lnet/minecraft/world/entity/Entity;D)Lnet/minecraft/world/phys/Vec3;"))
    private Vec3 peltaRia$front(Entity caster, double distance)
    {
        // The distance passes through unchanged. Only the resulting point is relocated.
        return peltaRia$point(caster, MobUtil.getFrontPos(caster, distance));
    }

    @Redirect(method = "SpellResult", at = @At(value = "INVOKE", target = "Lcom/Polarice3/Goety/utils/MobUtil;getRightPos(Lnet/minecraft/world/entity/Entity;D)Lnet/minecraft/world/phys/Vec3;"))
    private Vec3 peltaRia$right(Entity caster, double distance)
    {
        return peltaRia$point(caster, MobUtil.getRightPos(caster, distance));
    }

    @Redirect(method = "SpellResult", at = @At(value = "INVOKE", target = "Lcom/Polarice3/Goety/utils/MobUtil;getLeftPos(Lnet/minecraft/world/entity/Entity;D)Lnet/minecraft/world/phys/Vec3;"))
    private Vec3 peltaRia$left(Entity caster, double distance)
    {
        return peltaRia$point(caster, MobUtil.getLeftPos(caster, distance));
    }

    /**
     * remap is turned back on here because addFreshEntity is a Minecraft method, while the mixin
     * as a whole is not remapped.
     */
    @Redirect(method = {"useSpell", "SpellResult"}, at = @At(value = "INVOKE", target = "Lnet/minecraft/server/level/ServerLevel;addFreshEntity(Lnet/minecraft/world/entity/Entity;)Z", remap = true))
    private boolean peltaRia$spawn(ServerLevel world, Entity entity)
    {
        GoetyNativeGeometry.View view = GoetyNativeGeometry.current();
        // Entities other than ScatterMine, and casts with no matching view, spawn exactly as in
        // the native code.
        if (view == null || view.spell() != (Object)this || !(entity instanceof ScatterMine mine))
            return world.addFreshEntity(entity);
        // Mines placed outside the world or in unloaded chunks are dropped.
        if (!world.isInWorldBounds(mine.blockPosition()) || !world.hasChunkAt(mine.blockPosition()))
            return false;
        // The owner is set before spawning, so the mine belongs to the context caster rather than
        // the host that useSpell received.
        mine.setOwner(view.context().caster());
        // Provenance is attached before the mine enters the world.
        GoetyAreaProvenance.mark(mine, view.context());
        boolean added = world.addFreshEntity(mine);
        // Only a mine that was actually added is reported, as an entity hit on that mine.
        if (added)
            GoetyNativeGeometry.observe(this, view.context().caster(), new EntityHitResult(mine));
        return added;
    }
}
