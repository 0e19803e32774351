// Replacement for Ars Conflux's ActiveCastRequest: only what the mod uses.
package dev.arsconflux.api.casting;

import com.hollingsworth.arsnouveau.api.spell.Spell;

import net.minecraft.world.entity.LivingEntity;

/** One cast as the active-cast providers see it. */
public record ActiveCastRequest(LivingEntity caster, Spell spell) {}
