/*
 * Tags Goety hole block entities with a boolean in their persistent data, so that holes made
 * through this code path can be told apart later. child creates a hole only at a loaded, in-bounds
 * position, and marks it only when TunnelSpell.createHole reports success.
 */
package dev.peltaria.casting;

import com.Polarice3.Goety.common.blocks.entities.HoleBlockEntity;
import com.Polarice3.Goety.common.magic.spells.void_spells.TunnelSpell;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;

/** Marks Goety hole block entities created through this mod's tunnel casting. */
public final class GoetyTunnelHoles {
    public static final String MARKER = "goety_nouveau:tunnel_hole";

    private GoetyTunnelHoles() {}

    public static boolean loaded(Level world, BlockPos pos) {
        return world.isInWorldBounds(pos) && world.hasChunkAt(pos);
    }

    public static boolean marked(HoleBlockEntity hole) {
        // An absent key reads as false, so untagged holes count as unmarked.
        return hole.getPersistentData().getBoolean(MARKER);
    }

    public static void mark(Level world, BlockPos pos) {
        // This does nothing if the position holds no HoleBlockEntity.
        if (world.getBlockEntity(pos) instanceof HoleBlockEntity hole) {
            hole.getPersistentData().putBoolean(MARKER, true);
            // Flags the block entity as changed so the new tag is saved with the chunk.
            hole.setChanged();
        }
    }

    public static boolean child(Level world, BlockPos pos, Direction face, int length,
            boolean staff, int lifespan) {
        if (!loaded(world, pos)) return false;
        boolean created = TunnelSpell.createHole(world, pos, face, length, staff, lifespan);
        if (created) mark(world, pos);
        return created;
    }
}
