// Stand-in for Goety's SAddBrewParticlesPacket: only what the mod uses.
package com.Polarice3.Goety.common.network.server;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;

/** Tells clients to show a brew's splash particles. */
public record SAddBrewParticlesPacket(ItemStack brew, BlockPos pos, boolean lingering, int color) {}
