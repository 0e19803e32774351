/*
 * current returns null outside any during call; the two string constants are keys exposed for
 * other code to use.
 */
package dev.peltaria.casting;

import net.minecraft.world.entity.Entity;

/** Thread-local scope holding the entity whose boss damage is currently being applied. */
public final class GoetyBossDamageScope {
    public static final String CHILDREN = "goety_nouveau:bomb_children_created";
    public static final String BONUS = "goety_nouveau:boss_damage_bonus";
    private static final ThreadLocal<Entity> CURRENT = new ThreadLocal<>();

    private GoetyBossDamageScope() {}

    public static Entity current() {
        return CURRENT.get();
    }

    /**
     * Calls can nest: the previous entity is restored afterwards even if the action throws, and
     * the slot is cleared when there was none.
     */
    public static void during(Entity entity, Runnable action) {
        Entity old = CURRENT.get();
        CURRENT.set(entity);
        try { action.run(); }
        finally { if (old == null) CURRENT.remove(); else CURRENT.set(old); }
    }
}
