// Stand-in for Ars Nouveau's AugmentAOE: only what the mod uses.
package com.hollingsworth.arsnouveau.common.spell.augment;

import com.hollingsworth.arsnouveau.api.spell.AbstractAugment;

import net.minecraft.resources.ResourceLocation;

/** Adds one to the area of the part it follows. */
public class AugmentAOE extends AbstractAugment {
    public static final AugmentAOE INSTANCE = new AugmentAOE();

    private AugmentAOE() {
        super(ResourceLocation.fromNamespaceAndPath("ars_nouveau", "glyph_aoe"), "Increase AOE");
    }
}
