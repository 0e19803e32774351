// Replacement for Ars Conflux's ArsManaAccount: only what the mod uses.
package dev.arsconflux.api.resource;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/** Pays from the caster's Ars mana, kept in its persistent data under {@value #MANA}. */
public final class ArsManaAccount implements ResourceAccount {
    // The Ars stand-in keeps no mana of its own, so the pool lives with the entity.
    public static final String MANA = "ars_nouveau:mana";
    private final LivingEntity caster;

    public ArsManaAccount(LivingEntity caster) {
        this.caster = caster;
    }

    @Override public boolean free() {
        return caster instanceof Player player && player.isCreative();
    }

    @Override public boolean canSpend(int amount) {
        return caster != null && caster.getPersistentData().getInt(MANA) >= amount;
    }

    @Override public void spend(int amount) {
        CompoundTag data = caster.getPersistentData();
        data.putInt(MANA, data.getInt(MANA) - amount);
    }

    @Override public Object reservationKey() {
        return ResourcePoolKey.of(MANA, caster);
    }
}
