// Stand-in for Minecraft's BufferBuilder: only what the mod uses.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

/** Collects the vertices written to it, in order. */
public class BufferBuilder implements VertexConsumer {
    public final List<Vertex> vertices = new ArrayList<>();

    @Override public VertexConsumer addVertex(float x, float y, float z) { vertices.add(new Vertex(x, y, z)); return this; }

    @Override public VertexConsumer setColor(int red, int green, int blue, int alpha) { last().argb = alpha << 24 | red << 16 | green << 8 | blue; return this; }

    @Override public VertexConsumer setUv(float u, float v) { last().u = u; last().v = v; return this; }

    private Vertex last() { return vertices.get(vertices.size() - 1); }

    /** One vertex: position after the pose, colour as ARGB, texture coordinates. */
    public static final class Vertex {
        public final float x;
        public final float y;
        public final float z;
        public int argb;
        public float u;
        public float v;

        Vertex(float x, float y, float z) {
            this.x = x;
            this.y = y;
            this.z = z;
        }
    }
}
