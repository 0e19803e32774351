// Replacement for Ars Conflux's TriggerGeometry: only what the mod uses.
package dev.arsconflux.api.context;

import com.hollingsworth.arsnouveau.common.entity.EntityProjectileSpell;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/** Directions read off the Ars entities that trigger a spell. */
public final class TriggerGeometry {
    private TriggerGeometry() {}

    /** The carrier's heading, or its owner's look while it does not move. */
    public static Vec3 direction(EntityProjectileSpell carrier) {
        Vec3 motion = carrier.getDeltaMovement().normalize();
        Entity owner = carrier.getOwner();
        return motion.lengthSqr() > 0 || owner == null ? motion : owner.getLookAngle();
    }
}
