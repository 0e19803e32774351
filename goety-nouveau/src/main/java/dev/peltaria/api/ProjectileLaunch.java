/*
 * Pairs a projectile's starting position with its launch direction vector.
 */
package dev.peltaria.api;

import net.minecraft.world.phys.Vec3;

public record ProjectileLaunch(Vec3 origin, Vec3 direction) {}
