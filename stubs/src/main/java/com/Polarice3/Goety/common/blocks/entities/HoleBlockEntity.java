// Stand-in for Goety's HoleBlockEntity: only what the mod uses.
package com.Polarice3.Goety.common.blocks.entities;

import com.Polarice3.Goety.common.blocks.ModBlocks;
import com.Polarice3.Goety.common.events.TimedEvents;
import com.Polarice3.Goety.common.magic.spells.void_spells.TunnelSpell;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/** A tunnel hole: holds the block it replaced, opens the next hole deeper, and closes after its lifespan. */
public class HoleBlockEntity extends BlockEntity {
    private final CompoundTag persistentData = new CompoundTag();
    private final BlockState original;
    public Direction direction;
    private int count;
    private boolean staff;
    private int lifespan;
    private int age;

    public HoleBlockEntity(BlockPos pos, BlockState original, Direction direction, int count, boolean staff, int lifespan) {
        super(pos, ModBlocks.HOLE_BLOCK.get().defaultBlockState());
        this.original = original;
        this.direction = direction;
        this.count = count;
        this.staff = staff;
        this.lifespan = lifespan;
    }

    /** Replaces the block at pos with a hole ticking in its level. */
    public static boolean open(Level level, BlockPos pos, Direction face, int count, boolean staff, int lifespan) {
        HoleBlockEntity hole = new HoleBlockEntity(pos, level.getBlockState(pos), face, count, staff, lifespan);
        level.setBlockAndUpdate(pos, hole.getBlockState());
        level.setBlockEntity(hole);
        if (level instanceof ServerLevel server) {
            TimedEvents.submitTask("goety:hole", new TimedEvents.Task(server) {
                @Override public void tickTask() { hole.tick(); }

                @Override public boolean isFinished() { return hole.age >= hole.lifespan; }
            });
        }
        return true;
    }

    public CompoundTag getPersistentData() { return persistentData; }

    /** On its first tick the hole opens the next one deeper; at the end of its lifespan it closes. */
    public void tick() {
        if (age++ == 0 && count > 1 && direction != null) {
            TunnelSpell.createHole(level, worldPosition.relative(direction.getOpposite()), direction, count - 1, staff, lifespan);
        }
        if (age >= lifespan) {
            level.removeBlockEntity(worldPosition);
            level.setBlockAndUpdate(worldPosition, original);
        }
    }

    public CompoundTag writeNetwork(CompoundTag tag) {
        tag.putInt("Direction", direction == null ? -1 : direction.ordinal());
        tag.putInt("Count", count);
        tag.putInt("Lifespan", lifespan);
        tag.putBoolean("Staff", staff);
        return tag;
    }

    public void readNetwork(CompoundTag tag) {
        int side = tag.getInt("Direction");
        direction = side >= 0 && side < Direction.values().length ? Direction.values()[side] : null;
        count = tag.getInt("Count");
        lifespan = tag.getInt("Lifespan");
        staff = tag.getBoolean("Staff");
    }
}
