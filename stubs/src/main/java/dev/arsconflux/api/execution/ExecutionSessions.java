// Replacement for Ars Conflux's ExecutionSessions: only what the mod uses.
package dev.arsconflux.api.execution;

import java.util.ArrayList;
import java.util.List;

import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

/** The open sessions, ticked after each tick of their world. */
public final class ExecutionSessions {
    private static final List<ExecutionSession<?>> OPEN = new ArrayList<>();

    static {
        NeoForge.EVENT_BUS.addListener(LevelTickEvent.Post.class, ExecutionSessions::tick);
    }

    private ExecutionSessions() {}

    /** False when its caster is already occupied, it is not running, or its driver refuses. */
    public static boolean start(ExecutionSession<?> session) {
        if (session.occupies() && OPEN.stream().anyMatch(open -> open.occupies() && open.caster() == session.caster())) {
            return false;
        }
        if (!session.begin()) return false;
        OPEN.add(session);
        return true;
    }

    private static void tick(LevelTickEvent.Post event) {
        for (ExecutionSession<?> session : List.copyOf(OPEN)) {
            if (session.world() == event.getLevel() && !session.closed()) session.tick();
        }
        OPEN.removeIf(ExecutionSession::closed);
    }
}
