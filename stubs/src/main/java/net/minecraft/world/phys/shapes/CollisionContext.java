// Stand-in for Minecraft's CollisionContext: only what the mod uses.
package net.minecraft.world.phys.shapes;

/** Who is colliding (shapes here do not depend on it). */
public interface CollisionContext {
    CollisionContext EMPTY = new CollisionContext() {};

    static CollisionContext empty() { return EMPTY; }
}
