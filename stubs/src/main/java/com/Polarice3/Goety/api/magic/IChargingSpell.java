// Stand-in for Goety's IChargingSpell: only what the mod uses.
package com.Polarice3.Goety.api.magic;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

/** A spell channelled over time: one shot per use tick, up to shotsNumber (0 means unbounded). */
public interface IChargingSpell extends ISpell {
    int Cooldown();

    default int Cooldown(LivingEntity caster, ItemStack staff, int useTime) { return Cooldown(); }

    default int castUp(LivingEntity caster, ItemStack staff) { return castDuration(caster, staff); }

    default boolean everCharge() { return false; }

    default int shotsNumber(LivingEntity caster, ItemStack staff) { return defaultStats().getDuration(); }
}
