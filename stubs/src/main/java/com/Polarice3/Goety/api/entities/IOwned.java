// Stand-in for Goety's IOwned: only what the mod uses.
package com.Polarice3.Goety.api.entities;

import java.util.UUID;

import net.minecraft.world.entity.LivingEntity;

/** An entity with a true owner. */
public interface IOwned {
    UUID getOwnerId();

    LivingEntity getTrueOwner();
}
