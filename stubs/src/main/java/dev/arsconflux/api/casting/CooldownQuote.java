// Replacement for Ars Conflux's CooldownQuote: only what the mod uses.
package dev.arsconflux.api.casting;

import net.minecraft.resources.ResourceLocation;

/** One cooldown a cast is subject to: its full length and what is left of it, in ticks. */
public record CooldownQuote(ResourceLocation id, int ticks, long remaining) {}
