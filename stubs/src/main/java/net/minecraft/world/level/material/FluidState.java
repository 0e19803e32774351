// Stand-in for Minecraft's FluidState: only what the mod uses.
package net.minecraft.world.level.material;

/** The fluid in a block: none, or a water source. */
public final class FluidState {
    public static final FluidState EMPTY = new FluidState(true);
    public static final FluidState WATER_SOURCE = new FluidState(false);
    private final boolean empty;

    private FluidState(boolean empty) { this.empty = empty; }

    public boolean isEmpty() { return empty; }
}
