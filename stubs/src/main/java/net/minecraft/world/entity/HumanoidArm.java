// Stand-in for Minecraft's HumanoidArm: only what the mod uses.
package net.minecraft.world.entity;

/** Left or right arm. */
public enum HumanoidArm {
    LEFT, RIGHT
}
