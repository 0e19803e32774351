// Stand-in for Goety's SurgingOrb: only what the mod uses.
package com.Polarice3.Goety.common.entities.projectiles;

import com.Polarice3.Goety.common.entities.ModEntityType;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;

/** An orb of lightning that turns toward its target while the target lives; a staff's orb hits harder. */
public class SurgingOrb extends SpellHurtingProjectile {
    private boolean orange;
    private boolean staff;
    private LivingEntity target;

    public SurgingOrb(EntityType<? extends SurgingOrb> type, Level level) { super(type, level); }

    public SurgingOrb(double x, double y, double z, double dx, double dy, double dz, Level level) { super(ModEntityType.SURGING_ORB.get(), x, y, z, dx, dy, dz, level); }

    public void setOrange(boolean orange) { this.orange = orange; }

    public void setStaff(boolean staff) { this.staff = staff; }

    public void setTarget(LivingEntity target) { this.target = target; }

    @Override public void tick() {
        if (target != null && target.isAlive()) {
            setDeltaMovement(target.getEyePosition().subtract(position()).normalize().scale(Math.max(0.1D, getDeltaMovement().length())));
        }
        super.tick();
    }

    @Override protected void travel() { setPos(position().add(getDeltaMovement())); }

    @Override protected void onHitEntity(EntityHitResult result) { result.getEntity().hurt(damageSources().indirectMagic(this, getOwner()), (staff ? 6.0F : 4.0F) + extraDamage); }
}
