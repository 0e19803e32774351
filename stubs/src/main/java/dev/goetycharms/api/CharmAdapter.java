// Stand-in for Goety Charms's CharmAdapter: only what the mod uses.
package dev.goetycharms.api;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

/** How one charm item reports its kind and seal and releases what it holds. */
public interface CharmAdapter {
    Kind kind(ItemStack stack);

    boolean sealed(ItemStack stack);

    boolean release(ItemStack stack, ServerPlayer player, BlockPos origin, LivingEntity target);

    /** What a charm does when released. */
    enum Kind {
        SUMMONING,
        CONVERSION
    }
}
