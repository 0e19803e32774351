// Stand-in for Ars Nouveau's AugmentDurationDown: only what the mod uses.
package com.hollingsworth.arsnouveau.common.spell.augment;

import com.hollingsworth.arsnouveau.api.spell.AbstractAugment;

import net.minecraft.resources.ResourceLocation;

/** Takes one from the duration of the part it follows. */
public class AugmentDurationDown extends AbstractAugment {
    public static final AugmentDurationDown INSTANCE = new AugmentDurationDown();

    private AugmentDurationDown() {
        super(ResourceLocation.fromNamespaceAndPath("ars_nouveau", "glyph_duration_down"), "Duration Down");
    }
}
