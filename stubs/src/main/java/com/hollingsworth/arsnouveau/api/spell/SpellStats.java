// Stand-in for Ars Nouveau's SpellStats: only what the mod uses.
package com.hollingsworth.arsnouveau.api.spell;

import com.hollingsworth.arsnouveau.common.spell.augment.AugmentAOE;
import com.hollingsworth.arsnouveau.common.spell.augment.AugmentAccelerate;
import com.hollingsworth.arsnouveau.common.spell.augment.AugmentAmplify;
import com.hollingsworth.arsnouveau.common.spell.augment.AugmentDampen;
import com.hollingsworth.arsnouveau.common.spell.augment.AugmentDecelerate;
import com.hollingsworth.arsnouveau.common.spell.augment.AugmentDurationDown;
import com.hollingsworth.arsnouveau.common.spell.augment.AugmentExtendTime;

import java.util.List;

/** The multipliers one part gets from the augments that follow it. */
public class SpellStats {
    private final List<AbstractAugment> augments;

    public SpellStats(List<AbstractAugment> augments) {
        this.augments = List.copyOf(augments);
    }

    public List<AbstractAugment> getAugments() { return augments; }

    public int getBuffCount(AbstractAugment augment) {
        return (int) augments.stream().filter(augment::equals).count();
    }

    /**
     * Multipliers here just count augment instances; in Ars Nouveau each augment adds its own
     * amount through applyModifiers on a stats builder.
     */
    public double getAmpMultiplier() { return getBuffCount(AugmentAmplify.INSTANCE) - getBuffCount(AugmentDampen.INSTANCE); }

    public double getAoeMultiplier() { return getBuffCount(AugmentAOE.INSTANCE); }

    public double getDurationMultiplier() {
        return getBuffCount(AugmentExtendTime.INSTANCE) - getBuffCount(AugmentDurationDown.INSTANCE);
    }

    public float getAccMultiplier() { return getBuffCount(AugmentAccelerate.INSTANCE) - getBuffCount(AugmentDecelerate.INSTANCE); }
}
