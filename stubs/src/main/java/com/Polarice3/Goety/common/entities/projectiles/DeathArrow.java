// Stand-in for Goety's DeathArrow: only what the mod uses.
package com.Polarice3.Goety.common.entities.projectiles;

import com.Polarice3.Goety.common.entities.ModEntityType;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;

/** An arrow of death: what it hurts also loses a tenth of its max health, and it vanishes on any hit. */
public class DeathArrow extends Arrow {
    public DeathArrow(EntityType<? extends DeathArrow> type, Level level) { super(type, level); }

    public DeathArrow(LivingEntity owner, Level level) {
        this(ModEntityType.DEATH_ARROW.get(), level);
        setPos(owner.getX(), owner.getEyeY() - 0.1D, owner.getZ());
        setOwner(owner);
    }

    @Override protected void onHit(HitResult result) {
        super.onHit(result);
        discard();
    }

    @Override protected void doPostHurtEffects(LivingEntity target) { target.heal(-target.getMaxHealth() / 10.0F); }
}
