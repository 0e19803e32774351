// Stand-in for Minecraft's Axis: only what the mod uses.
package com.mojang.math;

import org.joml.Quaternionf;

/** A rotation axis turning angles into quaternions. */
@FunctionalInterface
public interface Axis {
    Axis XP = radians -> new Quaternionf().rotationX(radians);
    Axis YP = radians -> new Quaternionf().rotationY(radians);

    Quaternionf rotation(float radians);

    default Quaternionf rotationDegrees(float degrees) { return rotation((float) Math.toRadians(degrees)); }
}
