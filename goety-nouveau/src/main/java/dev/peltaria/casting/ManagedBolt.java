/*
 * Per-bolt state for a carrier proxy: whether it is managed or Ars-driven, its speed multiplier
 * and native speed, its execution session, its Ars trajectory projectile and an impacting flag.
 * Each getter has a setter of the same name.
 */
package dev.peltaria.casting;

import com.hollingsworth.arsnouveau.common.entity.EntityProjectileSpell;

import dev.arsconflux.api.execution.ExecutionSession;
import dev.arsconflux.api.projectile.CarrierProxy;

public interface ManagedBolt extends CarrierProxy {
    boolean peltaRia$managed();

    void peltaRia$managed(boolean managed);

    boolean peltaRia$arsDriven();

    void peltaRia$arsDriven(boolean arsDriven);

    float peltaRia$speedMultiplier();

    void peltaRia$speedMultiplier(float multiplier);

    float peltaRia$nativeSpeed();

    void peltaRia$nativeSpeed(float speed);

    ExecutionSession<?> peltaRia$session();

    void peltaRia$session(ExecutionSession<?> session);

    void peltaRia$trajectory(EntityProjectileSpell trajectory);

    boolean peltaRia$impacting();

    void peltaRia$impacting(boolean impacting);

    /**
     * Hit handling defaults to false and its setter is a no-op, so implementers may leave both
     * out.
     */
    default boolean peltaRia$handlingHit() {
        return false;
    }

    default void peltaRia$handlingHit(boolean handling) {
    }
}
