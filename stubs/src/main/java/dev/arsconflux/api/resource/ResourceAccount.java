// Replacement for Ars Conflux's ResourceAccount: only what the mod uses.
package dev.arsconflux.api.resource;

/** Where a cast's cost is paid from. */
public interface ResourceAccount {
    /** True when nothing is ever taken from this account, e.g. for a creative player. */
    boolean free();

    boolean canSpend(int amount);

    /** Takes the amount; callers check canSpend first. */
    void spend(int amount);

    /** Accounts with equal keys draw from one pool, so their charges are checked together. */
    default Object reservationKey() {
        return this;
    }
}
