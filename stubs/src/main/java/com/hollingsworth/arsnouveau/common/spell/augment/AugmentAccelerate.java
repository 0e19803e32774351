// Stand-in for Ars Nouveau's AugmentAccelerate: only what the mod uses.
package com.hollingsworth.arsnouveau.common.spell.augment;

import com.hollingsworth.arsnouveau.api.spell.AbstractAugment;

import net.minecraft.resources.ResourceLocation;

/** Adds one to the speed of the part it follows. */
public class AugmentAccelerate extends AbstractAugment {
    public static final AugmentAccelerate INSTANCE = new AugmentAccelerate();

    private AugmentAccelerate() {
        super(ResourceLocation.fromNamespaceAndPath("ars_nouveau", "glyph_accelerate"), "Accelerate");
    }
}
