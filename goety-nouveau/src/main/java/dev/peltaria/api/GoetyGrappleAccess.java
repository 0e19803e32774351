/*
 * Exposes a hand index on a grapple; any negative value means unmanaged.
 */
package dev.peltaria.api;

public interface GoetyGrappleAccess {
    int peltaRia$hand();

    void peltaRia$hand(int hand);

    default boolean peltaRia$managed() {
        return peltaRia$hand() >= 0;
    }
}
