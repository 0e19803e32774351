// Replacement for Ars Conflux's ResourceCharge: only what the mod uses.
package dev.arsconflux.api.resource;

import java.util.function.BooleanSupplier;

/** An amount owed to an account, paid once each time its trigger fires. */
public record ResourceCharge(ResourceAccount account, int amount) {
    /**
     * Runs the action only if the account can pay, and takes the amount when the action reports
     * that it fired. A charge of 0 or on a free account always runs and takes nothing.
     */
    public boolean trigger(BooleanSupplier action) {
        boolean owed = amount > 0 && !account.free();
        if (owed && !account.canSpend(amount)) return false;
        if (!action.getAsBoolean()) return false;
        if (owed) account.spend(amount);
        return true;
    }
}
