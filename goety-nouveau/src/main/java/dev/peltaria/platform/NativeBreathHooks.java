/*
 * Both methods run work inside SpellTypeDamage.cast for the given spell. result wraps the spell's
 * own SpellResult with the supplied level, caster, staff and stats, while run wraps any
 * caller-supplied action.
 */
package dev.peltaria.platform;

import com.Polarice3.Goety.common.magic.Spell;
import com.Polarice3.Goety.common.magic.SpellStat;
import com.Vivideru.Goety.common.magic.SpellTypeDamage;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public final class NativeBreathHooks {
    private NativeBreathHooks() {
    }

    public static void result(Spell spell, ServerLevel level, LivingEntity caster, ItemStack staff, SpellStat stats) {
        SpellTypeDamage.cast(spell, () -> spell.SpellResult(level, caster, staff, stats));
    }

    public static void run(Spell spell, Runnable area) {
        SpellTypeDamage.cast(spell, area);
    }
}
