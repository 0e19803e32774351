/*
 * A Mixin accessor that exposes the water jet renderer's two static texture locations and its
 * static layer-drawing method, so other code can draw jet layers with the same textures. Mixin
 * supplies the real bodies, so the AssertionError throws run only if the accessor was not applied.
 */
package dev.peltaria.mixin.client;

import com.Polarice3.Goety.client.render.WaterJetRenderer;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.resources.ResourceLocation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(value = WaterJetRenderer.class, remap = false)
public interface NativeWaterRenderAccess {
    @Accessor("JET_INNER")
    static ResourceLocation inner() {
        throw new AssertionError();
    }

    @Accessor("JET_OUTER")
    static ResourceLocation outer() {
        throw new AssertionError();
    }

    @Invoker("renderJetLayer")
    static void layer(VertexConsumer vc, PoseStack ps, float radius, float pitch, float alpha,
                      float offset) {
        throw new AssertionError();
    }
}
