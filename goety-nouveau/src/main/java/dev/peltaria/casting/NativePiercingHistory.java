/*
 * Lets an entity clear its record of pierced targets.
 */
package dev.peltaria.casting;

public interface NativePiercingHistory {
    void peltaRia$resetPiercing();
}
