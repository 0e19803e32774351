/*
 * Exposes a boolean arsTriggered flag through a matching getter and setter pair.
 */
package dev.peltaria.casting;

public interface ArsTriggeredEntity {
   boolean peltaRia$arsTriggered();

   void peltaRia$arsTriggered(boolean triggered);
}
