// Replacement for Ars Conflux's CastRejection: only what the mod uses.
package dev.arsconflux.api.casting;

import net.minecraft.network.chat.Component;

/** Why a cast is refused, shown to the caster when there is a message, and for how long. */
public record CastRejection(Component message, long remainingTicks) {
    /** The named thing is cooling down for the given ticks (shown in whole seconds, rounded up). */
    public static CastRejection cooldown(Component name, long ticks) {
        return new CastRejection(Component.translatable("arsconflux.cast.cooldown", name, (ticks + 19) / 20), ticks);
    }
}
