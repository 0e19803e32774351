// Stand-in for Minecraft's InteractionHand: only what the mod uses.
package net.minecraft.world;

/** The hand used for an action. */
public enum InteractionHand {
    MAIN_HAND, OFF_HAND
}
