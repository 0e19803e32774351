package dev.peltaria.mixin.client;

import com.Polarice3.Goety.client.render.PrismaBeamRenderer;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.RenderType;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;
import org.spongepowered.asm.mixin.gen.Invoker;

/**
 * Gives access to PrismaBeamRenderer's render type and vertex method, so the channel beam draws
 * prisma beams exactly as Goety does. Targets are matched by these exact names, with no remapping.
 */
@Mixin(value = PrismaBeamRenderer.class, remap = false)
public interface NativePrismaRenderAccess {
    @Accessor("BEAM_RENDER_TYPE")
    static RenderType type() {
        // Mixin replaces these bodies, so reaching a throw means the accessor was never applied.
        throw new AssertionError();
    }

    @Invoker("vertex")
    static void vertex(VertexConsumer consumer, Matrix4f pose, Matrix3f normal, float x, float y, float z,
                       int red, int green, int blue, float u, float v) {
        throw new AssertionError();
    }
}
