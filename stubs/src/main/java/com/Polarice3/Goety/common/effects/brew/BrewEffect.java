// Stand-in for Goety's BrewEffect: only what the mod uses.
package com.Polarice3.Goety.common.effects.brew;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;

/** A brew effect: acts on an entity or on blocks, at a soul cost, in a colour. */
public class BrewEffect {
    private final String effectID;
    private final int soulCost;
    private final int color;

    public BrewEffect(String effectID, int soulCost, int color) {
        this.effectID = effectID;
        this.soulCost = soulCost;
        this.color = color;
    }

    public String getEffectID() { return effectID; }

    public int getSoulCost() { return soulCost; }

    public int getColor() { return color; }

    public void applyEntityEffect(LivingEntity target, LivingEntity source, LivingEntity indirect, int amplifier) {}

    public void applyBlockEffect(ServerLevel level, BlockPos pos, LivingEntity source, int amplifier, int area) {}

    @Override public String toString() { return effectID; }
}
