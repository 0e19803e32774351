// Stand-in for Goety's ModSounds: only what the mod uses.
package com.Polarice3.Goety.init;

import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

/** Goety's sounds, each registered as {@code goety:<name>} when the class loads. */
public class ModSounds {
    public static final Supplier<SoundEvent> BIOMINE_SPAWN = register("biomine_spawn");
    public static final Supplier<SoundEvent> BLAST_FUNGUS_THROW = register("blast_fungus_throw");
    public static final Supplier<SoundEvent> CAST_SPELL = register("cast_spell");
    public static final Supplier<SoundEvent> DIRT_DEBRIS = register("dirt_debris");
    public static final Supplier<SoundEvent> DROWNED_NECROMANCER_SUMMON = register("drowned_necromancer_summon");
    public static final Supplier<SoundEvent> GRAVITY = register("gravity");
    public static final Supplier<SoundEvent> HEAVY_WOOSH = register("heavy_woosh");
    public static final Supplier<SoundEvent> HELL_BLAST_IMPACT = register("hell_blast_impact");
    public static final Supplier<SoundEvent> HELL_BOLT_SHOOT = register("hell_bolt_shoot");
    public static final Supplier<SoundEvent> ICE_CHUNK_HIT = register("ice_chunk_hit");
    public static final Supplier<SoundEvent> ICE_CHUNK_SUMMON = register("ice_chunk_summon");
    public static final Supplier<SoundEvent> ICE_SPIKE_CAST = register("ice_spike_cast");
    public static final Supplier<SoundEvent> ICE_SPIKE_HIT = register("ice_spike_hit");
    public static final Supplier<SoundEvent> IRON_HIDE = register("iron_hide");
    public static final Supplier<SoundEvent> LICH_TELEPORT_IN = register("lich_teleport_in");
    public static final Supplier<SoundEvent> REDSTONE_EXPLODE = register("redstone_explode");
    public static final Supplier<SoundEvent> RUMBLE = register("rumble");
    public static final Supplier<SoundEvent> SHIELD_UP = register("shield_up");
    public static final Supplier<SoundEvent> SHOCK_CAST = register("shock_cast");
    public static final Supplier<SoundEvent> SNARELING_SHOOT = register("snareling_shoot");
    public static final Supplier<SoundEvent> SOUL_EAT = register("soul_eat");
    public static final Supplier<SoundEvent> SOUL_EXPLODE = register("soul_explode");
    public static final Supplier<SoundEvent> SOUL_HEAL = register("soul_heal");
    public static final Supplier<SoundEvent> SUMMON_SPELL = register("summon_spell");
    public static final Supplier<SoundEvent> SUMMON_SPELL_FIERY = register("summon_spell_fiery");
    public static final Supplier<SoundEvent> TELEPORT_ORB_THROW = register("teleport_orb_throw");
    public static final Supplier<SoundEvent> THUNDERBOLT = register("thunderbolt");
    public static final Supplier<SoundEvent> TOOTH_SPAWN = register("tooth_spawn");
    public static final Supplier<SoundEvent> VANGUARD_SUMMON = register("vanguard_summon");
    public static final Supplier<SoundEvent> WEAKEN_CURSE = register("weaken_curse");
    public static final Supplier<SoundEvent> WHIP_SWING = register("whip_swing");
    public static final Supplier<SoundEvent> WIND = register("wind");
    public static final Supplier<SoundEvent> WIND_BLAST = register("wind_blast");
    public static final Supplier<SoundEvent> WIND_HORN = register("wind_horn");

    private static Supplier<SoundEvent> register(String name) {
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath("goety", name);
        SoundEvent sound = Registry.register(BuiltInRegistries.SOUND_EVENT, id, SoundEvent.createVariableRangeEvent(id));
        return () -> sound;
    }
}
