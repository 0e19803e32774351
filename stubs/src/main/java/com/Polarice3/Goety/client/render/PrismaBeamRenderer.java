// Stand-in for Goety's PrismaBeamRenderer: only what the mod uses.
package com.Polarice3.Goety.client.render;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

/** Draws a prisma beam. */
public class PrismaBeamRenderer {
    private static final RenderType BEAM_RENDER_TYPE = ModRenderType.magicBeam(ResourceLocation.fromNamespaceAndPath("goety", "textures/entity/prisma_beam.png"));

    private static void vertex(VertexConsumer consumer, Matrix4f pose, Matrix3f normal, float x, float y, float z, int red, int green, int blue, float u, float v) {
        consumer.addVertex(pose, x, y, z).setColor(red, green, blue, 255).setUv(u, v);
    }
}
