package dev.peltaria.casting;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

import dev.arsconflux.api.execution.ExecutionAnchor;

/** The facing that Goety's breath and block geometry use for the entity executing a cast. */
public final class GoetyExecutorFacing {
    private GoetyExecutorFacing() {
    }

    /**
     * Replaces Goety's own {@code getLookAngle()}: a host that executes a cast for someone else
     * breathes and aims along its view direction, the same one the beams and location effects follow.
     */
    public static Vec3 look(LivingEntity host) {
        return ExecutionAnchor.viewDirection(host);
    }
}
