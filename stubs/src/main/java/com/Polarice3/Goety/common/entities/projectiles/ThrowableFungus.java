// Stand-in for Goety's ThrowableFungus: only what the mod uses.
package com.Polarice3.Goety.common.entities.projectiles;

import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/** A thrown fungus. */
public abstract class ThrowableFungus extends SpellThrowableProjectile {
    protected ThrowableFungus(EntityType<? extends ThrowableFungus> type, Level level) { super(type, level); }

    protected ThrowableFungus(EntityType<? extends ThrowableFungus> type, LivingEntity shooter, Level level) { super(type, shooter, level); }

    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) { super.defineSynchedData(builder); }
}
