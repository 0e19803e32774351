// Replacement for Ars Conflux's CastContexts: only what the mod uses.
package dev.arsconflux.api.context;

import com.hollingsworth.arsnouveau.api.spell.SpellContext;

import java.util.Map;
import java.util.WeakHashMap;

/** Frames bound to Ars contexts, and the frame the current code runs in. */
public final class CastContexts {
    private static final Map<SpellContext, CastContext> BOUND = new WeakHashMap<>();
    private static final ThreadLocal<CastContext> CURRENT = new ThreadLocal<>();

    private CastContexts() {}

    /** Later {@link CastContext#of} calls on this Ars context start from the frame. */
    public static void bind(SpellContext ars, CastContext frame) {
        BOUND.put(ars, frame.detached());
    }

    static CastContext bound(SpellContext ars) {
        return BOUND.get(ars);
    }

    /** The innermost frame entered through {@link #scoped}, or null outside any. */
    public static CastContext current() {
        return CURRENT.get();
    }

    public static void scoped(CastContext frame, Runnable action) {
        CastContext outer = CURRENT.get();
        CURRENT.set(frame);
        try {
            action.run();
        } finally {
            CURRENT.set(outer);
        }
    }
}
