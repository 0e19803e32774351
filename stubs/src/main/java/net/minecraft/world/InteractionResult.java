// Stand-in for Minecraft's InteractionResult: only what the mod uses.
package net.minecraft.world;

/** The outcome of using an item or block. */
public enum InteractionResult {
    SUCCESS, CONSUME, PASS, FAIL;

    public boolean consumesAction() { return this == SUCCESS || this == CONSUME; }
}
