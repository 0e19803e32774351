// Stand-in for Minecraft's Items: only what the mod uses.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Blocks;

/** Vanilla items. */
public final class Items {
    public static final Item AIR = register("air", new Item(new Item.Properties()));
    public static final Item IRON_SWORD = register("iron_sword", new SwordItem(new Item.Properties()));
    /** Lights fire on the air block next to the clicked face. */
    public static final Item FIRE_CHARGE = register("fire_charge", new Item(new Item.Properties()) {
        // Unlike the game's fire charge, which also lights campfires and candles and varies the
        // sound's pitch, this stub only places fire in an empty spot, at pitch 1.
        @Override public InteractionResult useOn(UseOnContext context) {
            BlockPos pos = context.getClickedPos().relative(context.getClickedFace());
            if (!context.getLevel().getBlockState(pos).isAir()) return InteractionResult.FAIL;
            context.getLevel().setBlockAndUpdate(pos, Blocks.FIRE.defaultBlockState());
            context.getLevel().playSound(null, pos, SoundEvents.FIRECHARGE_USE, SoundSource.BLOCKS, 1.0F, 1.0F);
            context.getItemInHand().shrink(1);
            return InteractionResult.SUCCESS;
        }
    });

    private Items() {}

    private static Item register(String name, Item item) { return Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace(name), item); }
}
