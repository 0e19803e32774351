// Stand-in for Goety's BrewEffectInstance: only what the mod uses.
package com.Polarice3.Goety.common.effects.brew;

/** A brew effect with a duration and amplifier. */
public class BrewEffectInstance {
    private final BrewEffect effect;
    private final int duration;
    private final int amplifier;

    public BrewEffectInstance(BrewEffect effect, int duration, int amplifier) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
    }

    public BrewEffect getEffect() { return effect; }

    public int getDuration() { return duration; }

    public int getAmplifier() { return amplifier; }
}
