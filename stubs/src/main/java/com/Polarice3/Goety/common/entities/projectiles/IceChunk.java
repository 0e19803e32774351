// Stand-in for Goety's IceChunk: only what the mod uses.
package com.Polarice3.Goety.common.entities.projectiles;

import com.Polarice3.Goety.common.entities.ModEntityType;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/** A chunk of ice summoned 4 blocks over its target that falls and crushes the foes it lands on (a staff's chunk harder). */
public class IceChunk extends SpellEntity {
    private int extraDamage;
    private boolean staff;

    public IceChunk(EntityType<? extends IceChunk> type, Level level) { super(type, level); }

    public IceChunk(Level level, LivingEntity owner, LivingEntity target) {
        this(ModEntityType.ICE_CHUNK.get(), level);
        setOwner(owner);
        if (target != null) setPos(target.getX(), target.getY() + 4.0D, target.getZ());
    }

    public void setExtraDamage(int damage) { extraDamage = damage; }

    public void setStaff(boolean staff) { this.staff = staff; }

    @Override public void tick() {
        super.tick();
        if (level().isClientSide) return;
        setPos(getX(), getY() - 0.25D, getZ());
        boolean landed = !level().getBlockState(blockPosition()).isAir() || tickCount > 100;
        if (!landed && level().getEntitiesOfClass(LivingEntity.class, getBoundingBox(), this::foe).isEmpty()) return;
        for (LivingEntity target : level().getEntitiesOfClass(LivingEntity.class, getBoundingBox().inflate(0.5D), this::foe)) {
            target.hurt(damageSources().indirectMagic(this, getOwner()), (staff ? 10.0F : 8.0F) + extraDamage);
        }
        discard();
    }
}
