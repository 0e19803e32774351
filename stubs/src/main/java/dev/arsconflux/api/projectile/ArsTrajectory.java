// Replacement for Ars Conflux's ArsTrajectory: only what the mod uses.
package dev.arsconflux.api.projectile;

import com.hollingsworth.arsnouveau.api.spell.SpellResolver;
import com.hollingsworth.arsnouveau.common.entity.EntityProjectileSpell;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/** Lets the Ars carrier fly on and keeps a stand-in projectile on it, taking the carrier's hits. */
public final class ArsTrajectory {
    private static final List<ArsTrajectory> DRIVING = new CopyOnWriteArrayList<>();

    static {
        SpellResolver.RESOLVE_INTERCEPTORS.add(ArsTrajectory::carrierHit);
    }

    private final Entity projectile;
    private final EntityProjectileSpell carrier;
    private Consumer<HitResult> onHit;

    public ArsTrajectory(Entity projectile, EntityProjectileSpell carrier) {
        this.projectile = projectile;
        this.carrier = carrier;
    }

    public Vec3 incomingDirection() {
        return carrier.getDeltaMovement().normalize();
    }

    /** Launches carrier and projectile together; from then on the carrier's hits go to onHit instead of Ars. */
    public boolean start(ServerLevel world, Runnable launched, Consumer<HitResult> onHit) {
        this.onHit = onHit;
        follow();
        if (!world.addFreshEntity(carrier) || !world.addFreshEntity(projectile)) return false;
        DRIVING.add(this);
        launched.run();
        return true;
    }

    /** Moves the projectile onto the carrier; true once either is gone or out of loaded chunks. */
    public boolean tick(ServerLevel world) {
        if (carrier.isRemoved() || projectile.isRemoved() || !world.hasChunkAt(carrier.blockPosition())) return true;
        follow();
        return false;
    }

    public void close() {
        DRIVING.remove(this);
        projectile.discard();
        carrier.discard();
    }

    private void follow() {
        projectile.setPos(carrier.position());
        projectile.setDeltaMovement(carrier.getDeltaMovement());
    }

    /** Ars' resolve joint: a driven carrier's hit is reported to its trajectory, not resolved by Ars. */
    private static boolean carrierHit(SpellResolver resolver, HitResult hit) {
        for (ArsTrajectory trajectory : DRIVING) {
            if (trajectory.carrier.spellResolver == resolver) {
                trajectory.onHit.accept(hit);
                return true;
            }
        }
        return false;
    }
}
