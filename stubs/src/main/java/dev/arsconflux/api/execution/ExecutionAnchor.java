// Replacement for Ars Conflux's ExecutionAnchor: only what the mod uses.
package dev.arsconflux.api.execution;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

/** Where an entity carrying out a spell aims from. */
public final class ExecutionAnchor {
    private ExecutionAnchor() {}

    public static Vec3 viewDirection(LivingEntity entity) {
        return entity.getLookAngle();
    }
}
