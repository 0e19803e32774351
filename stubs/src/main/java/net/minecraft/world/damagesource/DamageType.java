// Stand-in for Minecraft's DamageType: only what the mod uses.
package net.minecraft.world.damagesource;

/** A kind of damage, named by its message id. */
public record DamageType(String msgId) {}
