/*
 * Gives Ars Nouveau spell parts their spell schools, either from a fixed table keyed by glyph
 * registry path or, for native focus glyphs, from the Goety spell type of the focus behind each
 * glyph. Both routes end in replace, which rewrites the two-way link between a part and its
 * schools: the part's own spellSchools list and each school's list of spell parts.
 * configureNativeDefaults walks every indexed native focus glyph once. The apply overloads serve
 * any other part, and they leave it untouched when its key is not in the table.
 */
package dev.peltaria;

import com.Polarice3.Goety.api.magic.SpellType;
import com.hollingsworth.arsnouveau.api.spell.AbstractSpellPart;
import com.hollingsworth.arsnouveau.api.spell.SpellSchool;
import com.hollingsworth.arsnouveau.api.spell.SpellSchools;

import dev.peltaria.compat.NativeFocusIndex;
import dev.peltaria.glyph.NativeFocusGlyph;

import java.util.LinkedHashSet;
import java.util.List;

import org.slf4j.LoggerFactory;

/** Goety-native school taxonomy. Native metadata is used for native foci; the key lookup serves the rest. */
public final class ArsSchoolAssignments {
    private ArsSchoolAssignments() {}

    /**
     * Shared school for the death and soul themed entries in both the table and the native
     * mapping. It is resolved once, when the class loads, so every later lookup returns the same
     * instance.
     */
    private static final SpellSchool ANIMA = anima();
    /**
     * Reads a public static NECROMANCY field from SpellSchools by reflection, so this code still
     * links when that field is absent. If the field is missing or cannot be read, it returns
     * MANIPULATION, and every ANIMA entry below becomes manipulation instead.
     */
    private static SpellSchool anima() { try { return (SpellSchool) SpellSchools.class.getField("NECROMANCY").get(null); } catch (ReflectiveOperationException absentInArs4) { return SpellSchools.MANIPULATION; } }

    /** Assigns each native focus glyph one school derived from its Goety spell type. */
    public static void configureNativeDefaults() {
        // Each glyph is handled on its own, so one focus whose metadata fails does not stop the
        // others from being classified.
        for (NativeFocusGlyph glyph : NativeFocusIndex.all()) {
            try { applyNative(glyph, glyph.spell().getSpellType()); }
            catch (RuntimeException | LinkageError unavailableMetadata) {
                // A failure here happens before replace runs, so the glyph keeps whatever schools
                // it already had. LinkageError is caught as well, so a missing class behind the
                // focus is only logged.
                LoggerFactory.getLogger(ArsSchoolAssignments.class).warn("Cannot classify optional focus {}; retaining default school", glyph.focusId(), unavailableMetadata);
            }
        }
    }

    private static void applyNative(AbstractSpellPart part, SpellType type) {
        // Matches on the enum constant's name, not the constant itself, so any type name not
        // listed falls to MANIPULATION, and so does a null type. For example, "FROST" gives
        // ELEMENTAL_WATER and "ILL" gives CONJURATION.
        SpellSchool school = type == null ? SpellSchools.MANIPULATION : switch (type.name()) {
            case "NECROMANCY" -> ANIMA; case "ABYSS", "FROST" -> SpellSchools.ELEMENTAL_WATER;
            case "NETHER" -> SpellSchools.ELEMENTAL_FIRE; case "GEOMANCY", "WILD" -> SpellSchools.ELEMENTAL_EARTH;
            case "STORM", "WIND" -> SpellSchools.ELEMENTAL_AIR; case "ILL" -> SpellSchools.CONJURATION;
            default -> SpellSchools.MANIPULATION;
        };
        // Native glyphs always get exactly one school, and their old schools are replaced even
        // when the type falls back to MANIPULATION.
        replace(part, List.of(school));
    }

    /** Fixed school taxonomy keyed by glyph registry path; unknown keys yield an empty list. */
    public static List<SpellSchool> schools(String key) {
        // Keys are matched exactly, with no namespace and no trimming. A null key throws
        // NullPointerException, as any switch on a null String does.
        return switch (key) {
            // Skulls, souls, hunger, corruption and death.
            case "glyph_wither_skull", "glyph_soul_bolt", "glyph_soul_eater", "glyph_soul_light", "glyph_weakening",
                    "glyph_death_arrow", "glyph_ill_bomb", "glyph_hysteria", "glyph_leeching", "glyph_corrupted_beam",
                    "glyph_bone_pull", "glyph_life_absorb", "glyph_soul_heal", "glyph_haunted_skull", "glyph_feast",
                    "glyph_killing" ->
                    List.of(ANIMA);
            // In two-school lists the first entry is added first, and replace keeps that order on
            // the part.
            case "glyph_hell_cloud", "glyph_void_lightning_trap" -> List.of(ANIMA, SpellSchools.ELEMENTAL_AIR);
            // Projectiles, constructs and traps read first as summoning.
            case "glyph_watching", "glyph_scatter", "glyph_magic_bolt", "glyph_arrow_rain", "glyph_bombardment",
                    "glyph_crafting", "glyph_sword", "glyph_teeth", "glyph_activate_charm", "glyph_fangs",
                    "glyph_ministrous", "glyph_sprite", "glyph_barricade" -> List.of(SpellSchools.CONJURATION);
            // Fire.
            case "glyph_fireball", "glyph_fire_breath", "glyph_burning", "glyph_lavaball", "glyph_ignite",
                    "glyph_flame_strike", "glyph_magma", "glyph_fire_blast", "glyph_meteor_shower",
                    "glyph_eruption" -> List.of(SpellSchools.ELEMENTAL_FIRE);
            case "glyph_ghost_fire" -> List.of(SpellSchools.ELEMENTAL_FIRE, ANIMA);
            case "glyph_steam" -> List.of(SpellSchools.ELEMENTAL_FIRE, SpellSchools.ELEMENTAL_WATER);
            // Water.
            case "glyph_frost_nova", "glyph_ice_spike", "glyph_ice_storm", "glyph_blizzard", "glyph_hail",
                    "glyph_frost_breath", "glyph_ice_chunk", "glyph_water_jet", "glyph_prisma_beam",
                    "glyph_water_whip", "glyph_trident_storm", "glyph_tidal", "glyph_monsoon",
                    "glyph_bouncy_bubble" -> List.of(SpellSchools.ELEMENTAL_WATER);
            // Earth and growth.
            case "glyph_earth_fist", "glyph_overgrowth", "glyph_thorn_trap", "glyph_bio_mine", "glyph_smack_stone",
                    "glyph_snareling_shot", "glyph_snareling_trap", "glyph_trembling", "glyph_entangling",
                    "glyph_spikes", "glyph_blossom", "glyph_corrosion", "glyph_pulverize", "glyph_temblor_clap",
                    "glyph_quaking", "glyph_poison_dart", "glyph_snap_fungus", "glyph_blast_fungus" ->
                    List.of(SpellSchools.ELEMENTAL_EARTH);
            case "glyph_berserk_fungus" -> List.of(SpellSchools.ELEMENTAL_EARTH, ANIMA);
            case "glyph_berserk_cloud" -> List.of(SpellSchools.ELEMENTAL_EARTH, ANIMA);
            // Air and storms.
            case "glyph_shocking", "glyph_whirlwind", "glyph_lightning", "glyph_surging", "glyph_electro_orb",
                    "glyph_cyclone", "glyph_razor_wind", "glyph_bolting", "glyph_discharge", "glyph_thunderbolt",
                    "glyph_wind_blast", "glyph_shockwave", "glyph_launch", "glyph_updraft", "glyph_flying",
                    "glyph_thunderstorm", "glyph_sonic_boom" -> List.of(SpellSchools.ELEMENTAL_AIR);
            // Protection and summoners with elemental identity.
            case "glyph_iron_hide", "glyph_leaf_shell" -> List.of(SpellSchools.ELEMENTAL_EARTH, SpellSchools.ABJURATION);
            case "glyph_chill_hide" -> List.of(SpellSchools.ELEMENTAL_WATER, SpellSchools.ABJURATION);
            case "glyph_cushion" -> List.of(SpellSchools.ELEMENTAL_AIR, SpellSchools.ABJURATION);
            case "glyph_warding", "glyph_bulwark" -> List.of(SpellSchools.ABJURATION);
            case "glyph_breeze" -> List.of(SpellSchools.CONJURATION, SpellSchools.ELEMENTAL_AIR);
            case "glyph_blazing", "glyph_ghastly" -> List.of(SpellSchools.CONJURATION, SpellSchools.ELEMENTAL_FIRE);
            case "glyph_frostborn", "glyph_guardian" -> List.of(SpellSchools.CONJURATION, SpellSchools.ELEMENTAL_WATER);
            case "glyph_skeleton", "glyph_zombie", "glyph_vex", "glyph_phantom", "glyph_reaper",
                    "glyph_carrion", "glyph_whisper", "glyph_vanguard", "glyph_wraith", "glyph_blackguard" ->
                    List.of(SpellSchools.CONJURATION, ANIMA);
            case "glyph_snaring", "glyph_slimy", "glyph_blasting", "glyph_swarm", "glyph_hunting",
                    "glyph_mauling", "glyph_leaping" -> List.of(SpellSchools.CONJURATION, SpellSchools.ELEMENTAL_EARTH);
            // Space, sight, interaction, and mobility.
            case "glyph_telekinesis", "glyph_blink", "glyph_illuminate", "glyph_grapple", "glyph_end_walk",
                    "glyph_sensing", "glyph_ender_chest", "glyph_void_rift", "glyph_transpose", "glyph_rotation",
                    "glyph_void_shock", "glyph_charge", "glyph_hogging", "glyph_glow_light", "glyph_void_bomb",
                    "glyph_extension" ->
                    List.of(SpellSchools.MANIPULATION);
            case "glyph_burrowing", "glyph_tunnel" -> List.of(SpellSchools.ELEMENTAL_EARTH, SpellSchools.MANIPULATION);
            case "glyph_banish" -> List.of(SpellSchools.ABJURATION, SpellSchools.MANIPULATION);
            case "glyph_illusion" -> List.of(SpellSchools.CONJURATION, SpellSchools.MANIPULATION);
            // An empty result tells apply to leave the part's current schools untouched.
            default -> List.of();
        };
    }

    /**
     * Unlike applyNative, this overload never clears a part's schools for an unknown key. For
     * example, "glyph_unknown" gives an empty list and the method returns early.
     */
    public static void apply(AbstractSpellPart part, String key) {
        List<SpellSchool> schools = schools(key);
        if (schools.isEmpty()) return;
        replace(part, schools);
    }

    private static void replace(AbstractSpellPart part, List<SpellSchool> schools) {
        // Iterates over a copy of part.spellSchools, so the loop does not rely on that list
        // staying unchanged while each old school drops the part. Unlinking has to come before
        // clear, because afterwards the old schools could no longer be found from the part.
        for (SpellSchool old : List.copyOf(part.spellSchools)) old.getSpellParts().remove(part);
        part.spellSchools.clear();
        // The LinkedHashSet drops repeated schools and keeps their first order, so each school is
        // linked to the part only once.
        for (SpellSchool school : new LinkedHashSet<>(schools)) {
            part.spellSchools.add(school);
            // The part is also registered on the school's side, which keeps both directions of the
            // link in step with each other.
            school.addSpellPart(part);
        }
    }

    public static void apply(AbstractSpellPart part) {
        // Only the path of the registry name is used, so the namespace is ignored. For example, a
        // part whose path is "glyph_fireball" gets ELEMENTAL_FIRE.
        apply(part, part.getRegistryName().getPath());
    }
}
