// Stand-in for Goety's ElectroOrb: only what the mod uses.
package com.Polarice3.Goety.common.entities.projectiles;

import com.Polarice3.Goety.common.entities.ModEntityType;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

/** An orb of electricity that homes on its target and shocks what it hits; a staff's orb hits harder. */
public class ElectroOrb extends SpellTargetProjectile {
    private int extraDamage;
    private boolean staff;

    public ElectroOrb(EntityType<? extends ElectroOrb> type, Level level) { super(type, level); }

    public ElectroOrb(Level level, LivingEntity owner, LivingEntity target) { super(ModEntityType.ELECTRO_ORB.get(), owner, target, level); }

    public void setExtraDamage(int damage) { extraDamage = damage; }

    public void setStaff(boolean staff) { this.staff = staff; }

    @Override public void tick() {
        super.tick();
        if (!level().isClientSide && tickCount > 100) discard();
    }

    @Override protected void onHit(HitResult result) {
        if (result instanceof EntityHitResult hit) hit.getEntity().hurt(damageSources().indirectMagic(this, getOwner()), (staff ? 6.0F : 4.0F) + extraDamage);
        discard();
    }
}
