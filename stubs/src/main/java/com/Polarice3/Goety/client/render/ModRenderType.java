// Stand-in for Goety's ModRenderType: only what the mod uses.
package com.Polarice3.Goety.client.render;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

/** Goety's render types. */
public class ModRenderType {
    public static RenderType magicBeam(ResourceLocation texture) { return new RenderType("goety:magic_beam[" + texture + "]"); }
}
