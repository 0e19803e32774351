// Stand-in for Minecraft's ClipContext: only what the mod uses.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/** A ray from one point to another and what stops it. */
public class ClipContext {
    private final Vec3 from;
    private final Vec3 to;
    private final Block block;
    private final Fluid fluid;
    private final Entity entity;

    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, Entity entity) {
        this.from = from;
        this.to = to;
        this.block = block;
        this.fluid = fluid;
        this.entity = entity;
    }

    public Vec3 getFrom() { return from; }

    public Vec3 getTo() { return to; }

    public Entity getEntity() { return entity; }

    /** True when the ray stops at a block in this state. */
    public boolean stopsAt(BlockState state) {
        boolean solid = block == Block.COLLIDER ? state.blocksMotion() : !state.isAir() && state.getFluidState().isEmpty();
        return solid || fluid != Fluid.NONE && !state.getFluidState().isEmpty();
    }

    /** Which block shapes stop the ray: collision boxes, or every non-air block. */
    public enum Block { COLLIDER, OUTLINE, VISUAL }

    /** Which fluids stop the ray. */
    public enum Fluid { NONE, SOURCE_ONLY, ANY }
}
