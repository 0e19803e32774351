// Replacement for Ars Conflux's ExecutionScope: only what the mod uses.
package dev.arsconflux.api.execution;

import dev.arsconflux.api.context.CastContext;
import dev.arsconflux.api.context.CastContexts;

/** How a session's driver and impacts see the cast frame. */
public enum ExecutionScope {
    /** They run inside the session's frame, as {@link CastContexts#current()}. */
    DIRECT;

    void run(CastContext frame, Runnable action) {
        CastContexts.scoped(frame, action);
    }
}
