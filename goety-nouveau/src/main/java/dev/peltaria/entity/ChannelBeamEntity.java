/*
 * Concrete beam entity that registers every synchronized field its base declares, with starting
 * values of water style, no host or target (-1), zero offset, flow 0.4, start tick 0 and a
 * one-tick duration.
 */
package dev.peltaria.entity;

import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/** Goety-styled host-to-target channel beam. */
public final class ChannelBeamEntity extends GoetyBeamDisplay {
    public ChannelBeamEntity(EntityType<?> type, Level world) { super(type, world); }

    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) {
        builder.define(STYLE, WATER);
        // Host and target ids of -1 resolve to no entity, so host() and target() return null until
        // bind or observe sets them.
        builder.define(HOST, -1);
        builder.define(TARGET, -1);
        builder.define(DX, 0f);
        builder.define(DY, 0f);
        builder.define(DZ, 0f);
        builder.define(FLOW, 0.4f);
        builder.define(START, 0L);
        builder.define(DURATION, 1);
    }
}
