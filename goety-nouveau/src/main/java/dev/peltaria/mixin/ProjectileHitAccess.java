/*
 * Opens two protected Projectile methods to outside callers: peltaRia$hit runs onHit with a given
 * HitResult, and peltaRia$canHit asks canHitEntity whether a target may be hit.
 */
package dev.peltaria.mixin;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.HitResult;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(Projectile.class)
public interface ProjectileHitAccess {
    @Invoker("onHit")
    void peltaRia$hit(
            HitResult hitResult
    );

    @Invoker("canHitEntity")
    boolean peltaRia$canHit(
            Entity target
    );
}
