// Stand-in for Minecraft's MultiBufferSource: only what the mod uses.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.LinkedHashMap;
import java.util.Map;

/** Hands out one vertex buffer per render type. */
public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType type);

    /** Keeps each render type's buffer, so the vertices drawn can be read afterwards. */
    class BufferSource implements MultiBufferSource {
        public final Map<RenderType, BufferBuilder> buffers = new LinkedHashMap<>();

        @Override public VertexConsumer getBuffer(RenderType type) { return buffers.computeIfAbsent(type, t -> new BufferBuilder()); }
    }
}
