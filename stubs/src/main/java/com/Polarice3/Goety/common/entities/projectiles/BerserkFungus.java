// Stand-in for Goety's BerserkFungus: only what the mod uses.
package com.Polarice3.Goety.common.entities.projectiles;

import com.Polarice3.Goety.common.effects.GoetyEffects;
import com.Polarice3.Goety.common.entities.ModEntityType;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;

/** A fungus that bursts into a cloud driving every living thing within 3 blocks berserk (Goety's buff) for 10 seconds. */
public class BerserkFungus extends ThrowableFungus {
    public BerserkFungus(EntityType<? extends BerserkFungus> type, Level level) { super(type, level); }

    public BerserkFungus(LivingEntity shooter, Level level) { super(ModEntityType.BERSERK_FUNGUS.get(), shooter, level); }

    @Override protected void onHit(HitResult result) {
        for (LivingEntity living : level().getEntitiesOfClass(LivingEntity.class, getBoundingBox().inflate(3.0D))) living.addEffect(new MobEffectInstance(GoetyEffects.BUFF, 200), getOwner());
        discard();
    }
}
