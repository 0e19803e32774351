// Stand-in for Ars Nouveau's AugmentDampen: only what the mod uses.
package com.hollingsworth.arsnouveau.common.spell.augment;

import com.hollingsworth.arsnouveau.api.spell.AbstractAugment;

import net.minecraft.resources.ResourceLocation;

/** Takes one from the amplification of the part it follows. */
public class AugmentDampen extends AbstractAugment {
    public static final AugmentDampen INSTANCE = new AugmentDampen();

    private AugmentDampen() {
        super(ResourceLocation.fromNamespaceAndPath("ars_nouveau", "glyph_dampen"), "Dampen");
    }
}
