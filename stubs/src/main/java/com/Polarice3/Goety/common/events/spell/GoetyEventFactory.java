// Stand-in for Goety's GoetyEventFactory: only what the mod uses.
package com.Polarice3.Goety.common.events.spell;

import com.Polarice3.Goety.api.magic.ISpell;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** Goety's spell events; with no listeners in the stand-in host each returns what it was given. */
public class GoetyEventFactory {
    public static ISpell onStartSpell(LivingEntity caster, ItemStack staff, ISpell spell) { return spell; }

    public static ISpell onCastSpell(LivingEntity caster, ISpell spell) { return spell; }

    public static ISpell onCastingSpell(LivingEntity caster, ItemStack staff, ISpell spell, int useTime) { return spell; }

    public static ISpell onStopSpell(LivingEntity caster, ItemStack staff, ISpell spell, int useTime, int remaining) { return spell; }

    public static int onSoulEnergyLoss(Player player, int amount) { return amount; }
}
