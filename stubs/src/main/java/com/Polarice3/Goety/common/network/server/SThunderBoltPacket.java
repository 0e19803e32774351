// Stand-in for Goety's SThunderBoltPacket: only what the mod uses.
package com.Polarice3.Goety.common.network.server;

import com.Polarice3.Goety.utils.ColorUtil;

import net.minecraft.world.phys.Vec3;

/** Tells a client to draw a thunderbolt. */
public record SThunderBoltPacket(Vec3 start, Vec3 end, ColorUtil color, int lifespan) {}
