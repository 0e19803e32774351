// Stand-in for Goety's TimedEvents: only what the mod uses.
package com.Polarice3.Goety.common.events;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

/** Tasks run once per tick of their level until they finish. */
public class TimedEvents {
    private static final List<Task> TASKS = new ArrayList<>();

    static {
        NeoForge.EVENT_BUS.addListener(LevelTickEvent.Post.class, event -> {
            for (Task task : List.copyOf(TASKS)) {
                if (task.level != event.getLevel()) continue;
                task.tickTask();
                if (task.isFinished()) TASKS.remove(task);
            }
        });
    }

    public static void submitTask(String name, Task task) { TASKS.add(task); }

    /** A task bound to one level, counting its ticks. */
    public abstract static class Task {
        public final ServerLevel level;
        public int ticks;

        protected Task(ServerLevel level) { this.level = level; }

        public abstract void tickTask();

        public abstract boolean isFinished();
    }
}
