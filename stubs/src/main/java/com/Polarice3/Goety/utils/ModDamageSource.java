// Stand-in for Goety's ModDamageSource: only what the mod uses.
package com.Polarice3.Goety.utils;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

/** Goety's damage sources, one damage type per kind. */
public class ModDamageSource {
    private static final Map<String, Holder<DamageType>> TYPES = new HashMap<>();

    private static DamageSource source(String id, Entity direct, Entity causing) {
        // Each kind gets an unregistered direct holder, made on first use, so unlike damage types
        // the game loads into its registry it belongs to no damage type tag.
        return new DamageSource(TYPES.computeIfAbsent("goety." + id, key -> Holder.direct(new DamageType(key))), direct, causing);
    }

    public static DamageSource deathCurse(LivingEntity caster) { return source("deathCurse", caster, caster); }

    public static DamageSource directFreeze(LivingEntity caster) { return source("freeze", caster, caster); }

    public static DamageSource directShock(LivingEntity caster) { return source("shock", caster, caster); }

    public static DamageSource directDrench(LivingEntity caster) { return source("drench", caster, caster); }

    public static DamageSource indirectDrench(Entity direct, Entity causing) { return source("drench", direct, causing); }

    public static DamageSource fireBreath(Entity direct, Entity caster) { return source("fireBreath", direct, caster); }

    public static DamageSource magicFireBreath(Entity direct, Entity caster) { return source("magicFireBreath", direct, caster); }

    public static DamageSource frostBreath(Entity direct, Entity caster) { return source("frostBreath", direct, caster); }

    public static DamageSource swarm(Entity direct, Entity caster) { return source("swarm", direct, caster); }

    public static DamageSource hellfire(Entity direct, Entity caster) { return source("hellfire", direct, caster); }

    public static DamageSource lifeLeech(Entity direct, Entity caster) { return source("lifeLeech", direct, caster); }
}
