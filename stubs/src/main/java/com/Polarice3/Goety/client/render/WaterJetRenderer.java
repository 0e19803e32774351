// Stand-in for Goety's WaterJetRenderer: only what the mod uses.
package com.Polarice3.Goety.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix4f;

/** Draws a water jet as two textured layers. */
public class WaterJetRenderer {
    private static final ResourceLocation JET_INNER = ResourceLocation.fromNamespaceAndPath("goety", "textures/entity/water_jet_inner.png");
    private static final ResourceLocation JET_OUTER = ResourceLocation.fromNamespaceAndPath("goety", "textures/entity/water_jet_outer.png");

    /** One quad of the given radius and length along +Y (the beam axis of the pose), its texture scrolled by offset. */
    private static void renderJetLayer(VertexConsumer consumer, PoseStack poseStack, float radius, float length, float alpha, float offset) {
        Matrix4f pose = poseStack.last().pose();
        int a = (int) (alpha * 255);
        consumer.addVertex(pose, -radius, 0.0F, 0.0F).setColor(255, 255, 255, a).setUv(0.0F, offset);
        consumer.addVertex(pose, radius, 0.0F, 0.0F).setColor(255, 255, 255, a).setUv(1.0F, offset);
        consumer.addVertex(pose, radius, length, 0.0F).setColor(255, 255, 255, a).setUv(1.0F, offset + length);
        consumer.addVertex(pose, -radius, length, 0.0F).setColor(255, 255, 255, a).setUv(0.0F, offset + length);
    }
}
