// Stand-in for Minecraft's EntityRendererProvider: only what the mod uses.
package net.minecraft.client.renderer.entity;

import net.minecraft.world.entity.Entity;

/** Builds the renderer for one entity type. */
public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T> create(Context context);

    /** What renderers are built with (models, fonts, ...; nothing the mod reads). */
    class Context {
    }
}
