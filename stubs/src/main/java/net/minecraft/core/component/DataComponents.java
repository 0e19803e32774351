// Stand-in for Minecraft's DataComponents: only what the mod uses.
package net.minecraft.core.component;

import net.minecraft.world.item.component.CustomData;

/** Vanilla item stack components. */
public final class DataComponents {
    public static final DataComponentType<CustomData> CUSTOM_DATA = new DataComponentType<>("minecraft:custom_data");

    private DataComponents() {}
}
