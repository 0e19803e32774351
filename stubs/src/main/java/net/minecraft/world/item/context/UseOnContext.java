// Stand-in for Minecraft's UseOnContext: only what the mod uses.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

/** An item used on a block face. */
public class UseOnContext {
    private final Level level;
    private final ItemStack stack;
    private final BlockHitResult hit;

    /**
     * The player and hand are dropped here, so unlike the game's class there is no getPlayer or
     * getHand.
     */
    public UseOnContext(Level level, Player player, InteractionHand hand, ItemStack stack, BlockHitResult hit) {
        this.level = level;
        this.stack = stack;
        this.hit = hit;
    }

    public Level getLevel() { return level; }

    public ItemStack getItemInHand() { return stack; }

    public BlockPos getClickedPos() { return hit.getBlockPos(); }

    public Direction getClickedFace() { return hit.getDirection(); }
}
