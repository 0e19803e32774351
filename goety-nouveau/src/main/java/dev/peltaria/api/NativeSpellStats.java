/*
 * Holds Goety's six spell stats in an immutable record and converts them to and from SpellStat.
 * Values are taken from a spell's defaults or from WandUtil for a given caster, and nativeCopy
 * builds a fresh SpellStat from them.
 */
package dev.peltaria.api;

import com.Polarice3.Goety.api.magic.ISpell;
import com.Polarice3.Goety.common.magic.SpellStat;
import com.Polarice3.Goety.utils.WandUtil;

import net.minecraft.world.entity.LivingEntity;

/** Detached native Goety stats with access to Goety's own computed values and defaults. */
public record NativeSpellStats(
        int potency,
        int duration,
        int range,
        double radius,
        int burning,
        float velocity
) {
    public static NativeSpellStats defaults(final ISpell spell) {
        return snapshot(spell.defaultStats());
    }

    /**
     * Unlike defaults, WandUtil.getStats computes these stats for this particular caster.
     */
    public static NativeSpellStats forCaster(final LivingEntity caster, final ISpell spell) {
        return snapshot(WandUtil.getStats(caster, spell));
    }

    /**
     * Each of the six getters is read once, so later changes to stats do not reach this record.
     */
    public static NativeSpellStats snapshot(final SpellStat stats) {
        return new NativeSpellStats(
                stats.getPotency(),
                stats.getDuration(),
                stats.getRange(),
                stats.getRadius(),
                stats.getBurning(),
                stats.getVelocity());
    }

    /**
     * Each call makes a new SpellStat, so changing it leaves this record unchanged.
     */
    public SpellStat nativeCopy() {
        return new SpellStat(this.potency, this.duration, this.range, this.radius, this.burning, this.velocity);
    }
}
