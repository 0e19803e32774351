// Stand-in for Goety's SpellStat: only what the mod uses.
package com.Polarice3.Goety.common.magic;

/** The tunable numbers of one cast. */
public class SpellStat {
    private int potency;
    private int duration;
    private int range;
    private double radius;
    private int burning;
    private float velocity;

    public SpellStat(int potency, int duration, int range, double radius, int burning, float velocity) {
        this.potency = potency;
        this.duration = duration;
        this.range = range;
        this.radius = radius;
        this.burning = burning;
        this.velocity = velocity;
    }

    public int getPotency() { return potency; }

    public int getDuration() { return duration; }

    public int getRange() { return range; }

    public double getRadius() { return radius; }

    public int getBurning() { return burning; }

    public float getVelocity() { return velocity; }

    public void setPotency(int potency) { this.potency = potency; }

    public void increasePotency(int amount) { this.potency += amount; }

    public void setDuration(int duration) { this.duration = duration; }

    public void setRange(int range) { this.range = range; }

    public void setRadius(double radius) { this.radius = radius; }

    public void setBurning(int burning) { this.burning = burning; }

}
