// Stand-in for Minecraft's Frustum: only what the mod uses.
package net.minecraft.client.renderer.culling;

import net.minecraft.world.phys.AABB;

/** The visible region; here a box the host chooses. */
public class Frustum {
    private final AABB view;

    public Frustum(AABB view) { this.view = view; }

    public boolean isVisible(AABB box) { return view.intersects(box); }
}
