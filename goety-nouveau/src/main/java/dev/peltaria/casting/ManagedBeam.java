/*
 * Binds a beam to a cast context and an activity check, and returns that context.
 */
package dev.peltaria.casting;

import dev.arsconflux.api.context.CastContext;

import java.util.function.BooleanSupplier;

public interface ManagedBeam {
    void peltaRia$bindBeam(CastContext frame, BooleanSupplier active);

    CastContext peltaRia$beamContext();
}
