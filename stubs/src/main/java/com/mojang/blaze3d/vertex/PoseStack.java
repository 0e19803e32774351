// Stand-in for Minecraft's PoseStack: only what the mod uses.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

/** A stack of transforms; the top one places the vertices drawn next. */
public class PoseStack {
    private final Deque<Pose> poses = new ArrayDeque<>();

    public PoseStack() { poses.add(new Pose(new Matrix4f(), new Matrix3f())); }

    public void pushPose() { poses.addLast(new Pose(new Matrix4f(last().pose), new Matrix3f(last().normal))); }

    public void popPose() { poses.removeLast(); }

    public Pose last() { return poses.getLast(); }

    public void translate(double x, double y, double z) { last().pose.translate((float) x, (float) y, (float) z); }

    public void mulPose(Quaternionf rotation) {
        last().pose.rotate(rotation);
        last().normal.rotate(rotation);
    }

    /** A position transform and the matching normal transform. */
    public static final class Pose {
        private final Matrix4f pose;
        private final Matrix3f normal;

        Pose(Matrix4f pose, Matrix3f normal) {
            this.pose = pose;
            this.normal = normal;
        }

        public Matrix4f pose() { return pose; }

        public Matrix3f normal() { return normal; }
    }
}
