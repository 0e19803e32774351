// Stand-in for Goety's Owned: only what the mod uses.
package com.Polarice3.Goety.common.entities.neutral;

import com.Polarice3.Goety.api.entities.IOwned;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** A mob with a true owner and an optional limited life in ticks. */
public class Owned extends Mob implements IOwned {
    private LivingEntity trueOwner;
    // Ticks left to live; 0 means unlimited.
    private int limitedLife;

    public Owned(EntityType<? extends Owned> type, Level level) {
        super(type, level);
    }

    public void setTrueOwner(LivingEntity owner) {
        this.trueOwner = owner;
    }

    @Override
    public LivingEntity getTrueOwner() {
        return trueOwner;
    }

    @Override
    public UUID getOwnerId() {
        return trueOwner == null ? null : trueOwner.getUUID();
    }

    public void setLimitedLife(int ticks) {
        this.limitedLife = ticks;
    }

    /** The type this servant becomes at a spot; plain servants keep their own. */
    public EntityType<?> getVariant(Player player, ServerLevel level, BlockPos pos) {
        return getType();
    }

    @Override
    public void tick() {
        super.tick();
        if (!level().isClientSide && limitedLife > 0 && --limitedLife == 0) discard();
    }
}
