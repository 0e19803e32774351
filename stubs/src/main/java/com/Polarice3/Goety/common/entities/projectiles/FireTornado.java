// Stand-in for Goety's FireTornado: only what the mod uses.
package com.Polarice3.Goety.common.entities.projectiles;

import com.Polarice3.Goety.common.entities.ModEntityType;
import com.Polarice3.Goety.utils.CuriosFinder;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** A cyclone of fire: what it hurts burns, longer when its owner wears the unholy set. */
public class FireTornado extends AbstractCyclone {
    public FireTornado(EntityType<? extends FireTornado> type, Level level) { super(type, level); }

    public FireTornado(Level level, LivingEntity owner, double x, double y, double z) { super(ModEntityType.FIRE_TORNADO.get(), level, owner, x, y, z); }

    @Override protected void fakeRemove() {
        Vec3 motion = getDeltaMovement();
        level().addFreshEntity(copy(new FireTornado(level(), getTrueOwner(), motion.x, motion.y, motion.z)));
    }

    @Override protected void hurtMobs(LivingEntity target) {
        LivingEntity owner = getTrueOwner();
        if (target.hurt(damageSources().indirectMagic(this, owner), 2.0F + damage)) target.igniteForSeconds(owner != null && CuriosFinder.hasUnholySet(owner) ? 8.0F : 4.0F);
    }
}
