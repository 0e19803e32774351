// Stand-in for Minecraft's HitResult: only what the mod uses.
package net.minecraft.world.phys;

/** Where a ray or path stopped, and on what. */
public abstract class HitResult {
    protected final Vec3 location;

    protected HitResult(Vec3 location) { this.location = location; }

    public Vec3 getLocation() { return location; }

    public abstract Type getType();

    /** What was hit. */
    public enum Type { MISS, BLOCK, ENTITY }
}
