// Replacement for Ars Conflux's ExecutionDriver: only what the mod uses.
package dev.arsconflux.api.execution;

import net.minecraft.world.phys.Vec3;

/** What a session does when it starts, on each world tick, and when it closes. */
public interface ExecutionDriver<T> {
    /** A caster runs at most one occupying session at a time. */
    default boolean occupiesCaster() {
        return false;
    }

    /** The direction impacts arrive from; null keeps the session frame's own. */
    default Vec3 incomingDirection() {
        return null;
    }

    /** False refuses the session; it is then closed as {@link ExecutionSession.EndReason#FAILED}. */
    boolean start(ExecutionSession<T> session);

    /** True ends the session as {@link ExecutionSession.EndReason#COMPLETED}. */
    boolean tick(ExecutionSession<T> session);

    void close(ExecutionSession<T> session, ExecutionSession.EndReason reason);
}
