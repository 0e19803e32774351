// Stand-in for Goety's SSetPlayerOwnerPacket: only what the mod uses.
package com.Polarice3.Goety.common.network.server;

import net.minecraft.world.entity.LivingEntity;

/** Tells a client which player a clone copies. */
public record SSetPlayerOwnerPacket(LivingEntity owner) {}
