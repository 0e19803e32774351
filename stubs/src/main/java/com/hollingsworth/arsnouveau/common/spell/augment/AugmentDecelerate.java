// Stand-in for Ars Nouveau's AugmentDecelerate: only what the mod uses.
package com.hollingsworth.arsnouveau.common.spell.augment;

import com.hollingsworth.arsnouveau.api.spell.AbstractAugment;

import net.minecraft.resources.ResourceLocation;

/** Takes one from the speed of the part it follows. */
public class AugmentDecelerate extends AbstractAugment {
    public static final AugmentDecelerate INSTANCE = new AugmentDecelerate();

    private AugmentDecelerate() {
        super(ResourceLocation.fromNamespaceAndPath("ars_nouveau", "glyph_decelerate"), "Decelerate");
    }
}
