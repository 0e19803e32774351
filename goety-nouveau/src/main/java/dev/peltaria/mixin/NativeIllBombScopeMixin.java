/*
 * Carries a marked IllBomb's boss damage context through its explosion and into the entities that
 * explosion spawns. Wrapping the whole explode method keeps the bomb as the GoetyBossDamageScope
 * entity while explode runs, which is where the bonus and guard mixins look first. Each
 * addFreshEntity call inside explode copies provenance and the bonus to the child before it joins
 * the world.
 */
package dev.peltaria.mixin;

import com.Polarice3.Goety.common.entities.projectiles.IllBomb;
import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import dev.peltaria.casting.GoetyAreaProvenance;
import dev.peltaria.casting.GoetyBossDamageScope;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(value = IllBomb.class, remap = false)
public abstract class NativeIllBombScopeMixin {
    @WrapMethod(method = "explode")
    private void peltaRia$scope(Operation<Void> original) {
        IllBomb bomb = (IllBomb) (Object) this;
        // An unmarked bomb runs explode without a scope, so damage it deals falls back to each
        // source's direct entity.
        if (GoetyAreaProvenance.marked(bomb)) GoetyBossDamageScope.during(bomb, () -> original.call());
        else original.call();
    }

    @WrapOperation(
        method = "explode",
        at = @At(value = "INVOKE", remap = true, target = "Lnet/minecraft/world/level/Level;addFreshEntity(Lnet/minecraft/world/entity/Entity;)Z")
    )
    private boolean peltaRia$children(
        Level world,
        Entity child,
        Operation<Boolean> original
    ) {
        Entity parent = (Entity) (Object) this;
        // Provenance is copied for every child, but the bonus only from a marked parent. Both
        // happen before addFreshEntity so the child already carries them when the world accepts
        // it.
        GoetyAreaProvenance.copy(parent, child);
        if (GoetyAreaProvenance.marked(parent))
            child.getPersistentData().putFloat(
                "goety_nouveau:boss_damage_bonus",
                parent.getPersistentData().getFloat("goety_nouveau:boss_damage_bonus")
            );
        boolean added = original.call(world, child);
        // The flag is written only when the world accepted the child and the parent is marked; a
        // rejected spawn leaves it unset.
        if (added && GoetyAreaProvenance.marked(parent))
            parent.getPersistentData().putBoolean("goety_nouveau:bomb_children_created", true);
        return added;
    }
}
