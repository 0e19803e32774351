// Stand-in for Goety's Cyclone: only what the mod uses.
package com.Polarice3.Goety.common.entities.projectiles;

import com.Polarice3.Goety.common.entities.ModEntityType;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** A wind cyclone. */
public class Cyclone extends AbstractCyclone {
    public Cyclone(EntityType<? extends Cyclone> type, Level level) { super(type, level); }

    public Cyclone(Level level, LivingEntity owner, double x, double y, double z) { super(ModEntityType.CYCLONE.get(), level, owner, x, y, z); }

    @Override protected void fakeRemove() {
        Vec3 motion = getDeltaMovement();
        level().addFreshEntity(copy(new Cyclone(level(), getTrueOwner(), motion.x, motion.y, motion.z)));
    }
}
