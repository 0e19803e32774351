// Stand-in for Ars Nouveau's AbstractAugment: only what the mod uses.
package com.hollingsworth.arsnouveau.api.spell;

import net.minecraft.resources.ResourceLocation;

/** A part that modifies the form or effect it follows. */
public abstract class AbstractAugment extends AbstractSpellPart {
    protected AbstractAugment(ResourceLocation registryName, String name) {
        super(registryName, name);
    }
}
