// Stand-in for NeoForge's LevelTickEvent: only what the mod uses.
package net.neoforged.neoforge.event.tick;

import net.minecraft.world.level.Level;
import net.neoforged.bus.api.Event;

/** Posted on NeoForge.EVENT_BUS around each tick of a level. */
public abstract class LevelTickEvent extends Event {
    private final Level level;

    protected LevelTickEvent(Level level) { this.level = level; }

    public Level getLevel() { return level; }

    /** Before the level ticks its entities. */
    public static class Pre extends LevelTickEvent {
        public Pre(Level level) { super(level); }
    }

    /** After the level ticked its entities. */
    public static class Post extends LevelTickEvent {
        public Post(Level level) { super(level); }
    }
}
