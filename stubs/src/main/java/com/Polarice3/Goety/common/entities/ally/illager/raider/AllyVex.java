// Stand-in for Goety's AllyVex: only what the mod uses.
package com.Polarice3.Goety.common.entities.ally.illager.raider;

import com.Polarice3.Goety.common.entities.ally.Summoned;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

/** An allied vex bound to an origin, armed with an iron sword when it spawns. */
public class AllyVex extends Summoned {
    private BlockPos boundOrigin;

    public AllyVex(EntityType<? extends AllyVex> type, Level level) {
        super(type, level);
    }

    public void setBoundOrigin(BlockPos pos) {
        this.boundOrigin = pos;
    }

    @Override
    public SpawnGroupData finalizeSpawn(ServerLevel level, DifficultyInstance difficulty, MobSpawnType reason, SpawnGroupData group) {
        setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.IRON_SWORD));
        return super.finalizeSpawn(level, difficulty, reason, group);
    }
}
