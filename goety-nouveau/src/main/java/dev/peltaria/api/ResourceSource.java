/*
 * Enumerates two resource sources, soul energy and Ars mana, as distinct constants.
 */
package dev.peltaria.api;

public enum ResourceSource {
   SOUL_ENERGY,
   ARS_MANA
}
