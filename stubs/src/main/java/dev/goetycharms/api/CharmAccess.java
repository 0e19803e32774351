// Stand-in for Goety Charms's CharmAccess: only what the mod uses.
package dev.goetycharms.api;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** Answers for a stack through the adapter registered for its item; other stacks are no charm. */
public final class CharmAccess {
    private static final Map<Item, CharmAdapter> ADAPTERS = new HashMap<>();

    private CharmAccess() {
    }

    public static void register(Item item, CharmAdapter adapter) {
        ADAPTERS.put(item, adapter);
    }

    public static CharmAdapter.Kind kind(ItemStack stack) {
        CharmAdapter adapter = ADAPTERS.get(stack.getItem());
        return adapter == null ? null : adapter.kind(stack);
    }

    public static boolean sealed(ItemStack stack) {
        CharmAdapter adapter = ADAPTERS.get(stack.getItem());
        return adapter != null && adapter.sealed(stack);
    }

    public static boolean release(ItemStack stack, ServerPlayer player, BlockPos origin, LivingEntity target) {
        CharmAdapter adapter = ADAPTERS.get(stack.getItem());
        return adapter != null && adapter.release(stack, player, origin, target);
    }
}
