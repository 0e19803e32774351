// Replacement for Ars Conflux's ChantProgressTimer: only what the mod uses.
package dev.arsconflux.api.casting;

import java.util.UUID;

/** Turns a chant's latest server snapshot into a deadline on the client's clock. */
public final class ChantProgressTimer {
    private UUID token;
    private int duration;
    private long end;

    /** A snapshot with remaining 0 or less ends that chant; any other starts or moves one. */
    public void update(UUID token, int duration, int remaining, long now) {
        if (remaining > 0) {
            this.token = token;
            this.duration = Math.max(1, duration);
            this.end = now + remaining;
        } else if (token.equals(this.token)) {
            clear();
        }
    }

    public boolean active(long now) {
        return token != null && now < end;
    }

    /** From 0 at the chant's start to 1 at its end. */
    public float progress(long now) {
        return token == null ? 0F : Math.max(0F, Math.min(1F, 1F - (end - now) / (float) duration));
    }

    public void clear() {
        token = null;
    }
}
