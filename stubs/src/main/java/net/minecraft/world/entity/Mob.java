// Stand-in for Minecraft's Mob: only what the mod uses.
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.level.Level;

/** A living entity with a target that can be finalized on spawn. */
public abstract class Mob extends LivingEntity {
    private LivingEntity target;
    private boolean persistenceRequired;

    protected Mob(EntityType<? extends Mob> type, Level level) { super(type, level); }

    public LivingEntity getTarget() { return target; }

    public void setTarget(LivingEntity target) { this.target = target; }

    public void setPersistenceRequired() { persistenceRequired = true; }

    /** Sets the mob up after spawning; returns the group data for the next mob of the batch. */
    public SpawnGroupData finalizeSpawn(ServerLevel level, DifficultyInstance difficulty, MobSpawnType reason, SpawnGroupData group) { return group; }
}
