/*
 * Lists the spell foci, each pairing a glyph key, a focus path, a display name and three flags,
 * and resolves each one to a live spell. focusId picks the namespace for the focus path by asking
 * AbilitySpells whether the glyph key has an ability. spell then looks that id up through
 * FocusSpells and fails loudly when nothing is bound. breathing, rain and channel sort constants
 * by identity, and channel builds on the first two, so a constant added to either of those groups
 * is a channel too.
 */
package dev.peltaria.api;

import com.Polarice3.Goety.api.magic.ISpell;

import dev.arsconflux.api.projectile.CarrierRegistry;

import net.minecraft.resources.ResourceLocation;

/**
 * The Goety effects (non-bolt foci) an effect glyph may apply. Each entry binds the effect to the
 * focus item whose {@linkplain #spell() spell} resolves by id. The
 * {@link #potency} / {@link #duration} / {@link #radius} flags declare which stats a glyph may adjust.
 */
public enum EffectFocus {
    /**
     * The three flags are potency, duration and radius, in that order: FROST_NOVA may adjust all
     * three, and CRAFTING may adjust none.
     */
    CRAFTING("crafting", "crafting_focus", "Crafting", false, false, false),
    ENDER_CHEST("ender_chest", "ender_chest_focus", "Ender Chest", false, false, false),
    ICE_CHUNK("ice_chunk", "iceology_focus", "Ice Chunk", true, false, false),
    FROST_NOVA("frost_nova", "frost_nova_focus", "Frost Nova", true, true, true),
    ENTANGLING("entangling", "entangling_focus", "Entangling", false, true, true),
    SOUL_HEAL("soul_heal", "soul_heal_focus", "Soul Heal", true, false, true),
    HAUNTED_SKULL("haunted_skull", "skull_focus", "Haunted Skull", true, true, true),
    IRON_HIDE("iron_hide", "iron_hide_focus", "Iron Hide", true, true, false),
    CHILL_HIDE("chill_hide", "chilling_focus", "Chill Hide", true, true, false),
    WEAKENING("weakening", "weakening_focus", "Weakening", true, true, true),
    LIGHTNING("lightning", "lightning_focus", "Lightning", true, false, false),
    UPDRAFT("updraft", "updraft_focus", "Updraft", true, false, true),
    SHOCKWAVE("shockwave", "shockwave_focus", "Shockwave", true, false, true),
    CUSHION("cushion", "cushion_focus", "Cushion", false, true, true),
    FANGS("fangs", "biting_focus", "Fangs", true, false, false),
    IGNITE("ignite", "ignite_focus", "Ignite", false, false, false),
    FEAST("feast", "feast_focus", "Feast", true, false, true),
    BULWARK("bulwark", "bulwark_focus", "Bulwark", true, true, false),
    DISCHARGE("discharge", "discharge_focus", "Discharge", true, false, true),
    EARTH_FIST("earth_fist", "earth_punch_focus", "Earth Fist", true, false, true),
    GHOST_FIRE("ghost_fire", "ghost_fire_focus", "Ghost Fire", true, true, false),
    LEECHING("leeching", "leeching_focus", "Leeching", true, false, false),
    LAUNCH("launch", "launch_focus", "Launch", true, false, false),
    ERUPTION("eruption", "eruption_focus", "Eruption", true, true, true),
    BIO_MINE("bio_mine", "biomine_focus", "Bio Mine", true, true, true),
    TEETH("teeth", "teeth_focus", "Teeth", true, false, false),
    THUNDERBOLT("thunderbolt", "thunderbolt_focus", "Thunderbolt", true, false, false),
    HAIL("hail", "hail_focus", "Hail", true, true, true),
    MONSOON("monsoon", "monsoon_focus", "Monsoon", true, true, true),
    FIRE_BLAST("fire_blast", "fire_blast_focus", "Fire Blast", true, false, true),
    SONIC_BOOM("sonic_boom", "sonic_boom_focus", "Sonic Boom", true, false, false),
    FLAME_STRIKE("flame_strike", "flame_strike_focus", "Flame Strike", true, true, true),
    VOID_RIFT("void_rift", "rupture_focus", "Void Rift", true, true, true),
    WIND_BLAST("wind_blast", "wind_blast_focus", "Wind Blast", true, false, true),
    OVERGROWTH("overgrowth", "overgrowth_focus", "Overgrowth", true, true, false),
    /**
     * The three strings need not agree. ZOMBIE uses the glyph key zombie, the focus path
     * rotting_focus and the name Summon Zombie, so one string cannot be derived from another.
     */
    ZOMBIE("zombie", "rotting_focus", "Summon Zombie", true, true, false),
    SKELETON("skeleton", "osseous_focus", "Summon Skeleton", true, true, false),
    VEX("vex", "vexing_focus", "Summon Vex", true, true, false),
    SENSING("sensing", "sensing_focus", "Sensing", true, true, false),
    ROTATION("rotation", "rotation_focus", "Rotation", false, false, false),
    TREMBLING("trembling", "trembling_focus", "Trembling", true, true, true),
    CHARGE("charge", "charge_focus", "Charge", false, false, false),
    SPIKES("spikes", "shredding_focus", "Spikes", true, false, false),
    LEAPING("leaping", "leaping_focus", "Summon Leapleaf", true, true, false),
    BARRICADE("barricade", "barricade_focus", "Barricade", true, true, false),
    HUNTING("hunting", "hunting_focus", "Hunting", true, true, false),
    MAULING("mauling", "mauling_focus", "Mauling", true, true, false),
    REAPER("reaper", "reaping_focus", "Reaper", true, true, false),
    WRAITH("wraith", "spooky_focus", "Wraith", true, true, false),
    PHANTOM("phantom", "phantasm_focus", "Phantom", true, true, false),
    SLIMY("slimy", "slimy_focus", "Slimy", true, true, false),
    CARRION("carrion", "carrion_focus", "Carrion", true, true, false),
    WHISPER("whisper", "whispering_focus", "Whispering", true, true, false),
    FROSTBORN("frostborn", "frostborn_focus", "Frostborn", true, true, false),
    SPRITE("sprite", "sprightly_focus", "Sprite", true, true, false),
    VANGUARD("vanguard", "vanguard_focus", "Vanguard", true, true, false),
    BLACKGUARD("blackguard", "blackguard_focus", "Blackguard", true, true, false),
    KILLING("killing", "killing_focus", "Killing", false, false, false),
    BOLTING("bolting", "bolting_focus", "Bolting", true, false, false),
    ILLUSION("illusion", "illusion_focus", "Illusion", false, false, false),
    BLAZING("blazing", "blazing_focus", "Blazing", true, true, false),
    GHASTLY("ghastly", "ghastly_focus", "Ghastly", true, true, false),
    GUARDIAN("guardian", "guardian_focus", "Guardian", true, true, false),
    WATCHING("watching", "watching_focus", "Watching", true, true, false),
    SNARING("snaring", "snaring_focus", "Snaring", true, true, false),
    BLASTING("blasting", "blasting_focus", "Blasting", true, true, false),
    FIRE_BREATH("fire_breath", "fire_breath_focus", "Fire Breath", true, true, false),
    FROST_BREATH("frost_breath", "frost_breath_focus", "Frost Breath", true, true, false),
    SWARM("swarm", "swarm_focus", "Swarm", true, true, false),
    MINISTROUS("ministrous", "ministrous_focus", "Ministrous", true, true, false),
    HOGGING("hogging", "hogging_focus", "Hogging", false, true, true),
    BREEZE("breeze", "breeze_focus", "Summon Breeze", true, true, false),
    ARROW_RAIN("arrow_rain", "arrow_rain_focus", "Arrow Rain", true, true, false),
    BLIZZARD("blizzard", "blizzard_focus", "Blizzard", true, true, false),
    METEOR_SHOWER("meteor_shower", "meteor_shower_focus", "Meteor Shower", true, true, true),
    BOMBARDMENT("bombardment", "bombardment_focus", "Bombardment", true, true, false),
    THUNDERSTORM("thunderstorm", "thunderstorm_focus", "Thunderstorm", true, true, true),
    TRIDENT_STORM("trident_storm", "trident_storm_focus", "Trident Storm", true, false, false),
    CORRUPTED_BEAM("corrupted_beam", "corruption_focus", "Corrupted Beam", true, true, false),
    WATER_JET("water_jet", "water_jet_focus", "Water Jet", true, true, false),
    PRISMA_BEAM("prisma_beam", "prisma_beam_focus", "Prisma Beam", true, true, false),
    VOID_SHOCK("void_shock", "stellar_focus", "Void Shock", true, true, true),
    QUAKING("quaking", "quaking_focus", "Quaking", true, false, true),
    /**
     * The focus field names Goety's "warding_charm", but focusId never uses it for this entry.
     */
    WARDING("warding", "warding_charm", "Warding", true, true, false),
    FLYING("flying", "flying_focus", "Flying", true, true, false),
    WHIRLWIND("whirlwind", "whirlwind_focus", "Whirlwind", true, true, true),
    SHOCKING("shocking", "shocking_focus", "Shocking", true, true, false),
    TELEKINESIS("telekinesis", "telekinesis_focus", "Telekinesis", true, true, false),
    BURROWING("burrowing", "burrowing_focus", "Burrowing", true, true, false),
    CYCLONE("cyclone", "cyclone_focus", "Cyclone", true, true, true),
    TIDAL("tidal", "tidal_focus", "Tidal", true, true, false),
    WATER_WHIP("water_whip", "water_whip_focus", "Water Whip", true, false, false),
    ILLUMINATE("illuminate", "illuminate_focus", "Illuminate", false, true, true),
    PULVERIZE("pulverize", "pulverize_focus", "Pulverize", false, false, true),
    SCATTER("scatter", "scatter_focus", "Scatter Mines", true, true, true),
    TUNNEL("tunnel", "tunnel_focus", "Tunnel", false, true, false),
    GRAPPLE("grapple", "grapple_focus", "Grapple", false, true, false),
    END_WALK("end_walk", "end_walk_focus", "End Walk", true, true, false),
    TEMBLOR_CLAP("temblor_clap", "temblor_clap_focus", "Temblor Clap", true, false, true),
    BLINK("blink", "blink_focus", "Blink", false, false, false),
    BANISH("banish", "banish_focus", "Banish", false, false, false),
    /**
     * The entries from here on are ability-backed. Their focus is "glyph_" plus the glyph, so
     * focusId gives a goety_nouveau id. FocusSpells resolves these to AbilitySpells adapters
     * before consulting the item registry.
     */
    SNARELING_TRAP("snareling_trap", "glyph_snareling_trap", "Snareling Trap", false, true, false),
    BERSERK_CLOUD("berserk_cloud", "glyph_berserk_cloud", "Berserk Cloud", false, false, false),
    BONE_PULL("bone_pull", "glyph_bone_pull", "Bone Pull", false, false, true),
    LEAF_SHELL("leaf_shell", "glyph_leaf_shell", "Leaf Shell", false, false, true),
    THORN_TRAP("thorn_trap", "glyph_thorn_trap", "Thorn Trap", true, false, false),
    TRANSPOSE("transpose", "glyph_transpose", "Transpose", false, false, true),
    CORROSION("corrosion", "glyph_corrosion", "Corrosion", true, false, true),
    HELL_CLOUD("hell_cloud", "glyph_hell_cloud", "Hell Cloud", true, true, true),
    VOID_LIGHTNING_TRAP("void_lightning_trap", "glyph_void_lightning_trap", "Void Lightning Trap", true, false, true),
    HYSTERIA("hysteria", "glyph_hysteria", "Hysteria", true, true, false);

    /**
     * focusId passes this key to AbilitySpells.ability to choose the namespace. In every entry here
     * it matches the constant's name in lowercase.
     */
    public final String glyph;
    /**
     * This is the path part of the focus id. focusId prefixes it with either goety_nouveau: or
     * goety:, except for WARDING.
     */
    public final String focus;
    /**
     * This is a readable label and may differ from the glyph key, as with ZOMBIE's Summon Zombie.
     */
    public final String name;
    /**
     * The three flags are stored exactly as passed. Nothing in this enum computes or changes them.
     */
    public final boolean potency;
    public final boolean duration;
    public final boolean radius;

    EffectFocus(final String glyph, final String focus, final String name, final boolean potency,
            final boolean duration, final boolean radius) {
        this.glyph = glyph;
        this.focus = focus;
        this.name = name;
        this.potency = potency;
        this.duration = duration;
        this.radius = radius;
    }

    /** Breath effects: Fire Breath, Frost Breath and Swarm. */
    public boolean breathing() {
        // Every breathing effect is also channelled through channel().
        return this == FIRE_BREATH || this == FROST_BREATH || this == SWARM;
    }

    /** Rain effects: Arrow Rain, Blizzard, Meteor Shower and Bombardment. */
    public boolean rain() {
        // Every rain effect is also channelled through channel().
        return this == ARROW_RAIN || this == BLIZZARD || this == METEOR_SHOWER || this == BOMBARDMENT;
    }

    /** Effects that are channelled rather than cast once. */
    public boolean channel() {
        // channel() includes breathing() and rain(), so an effect added to either list becomes
        // channelled automatically. Effects not listed here are cast once.
        return this.breathing()
                || this.rain()
                || this == THUNDERSTORM
                || this == CORRUPTED_BEAM
                || this == WATER_JET
                || this == VOID_SHOCK
                || this == QUAKING
                || this == WARDING
                || this == PRISMA_BEAM
                || this == FLYING
                || this == WHIRLWIND
                || this == SHOCKING
                || this == TELEKINESIS
                || this == BURROWING
                || this == ILLUMINATE;
    }

    /**
     * Builds a namespaced string and passes it to CarrierRegistry.id. The result depends on what
     * AbilitySpells.ability reports at call time.
     */
    public ResourceLocation focusId() {
        // This is checked before the ability lookup because "warding" is not an ability glyph. The
        // generic path would otherwise give "goety:warding_charm". FocusSpells answers this id
        // with its own WardingSpell, but only if an item is registered under it.
        if (this == WARDING) {
            return CarrierRegistry.id("goety_nouveau:glyph_warding");
        }
        // The namespace follows whether the glyph is also an ability, e.g. "thorn_trap" becomes
        // "goety_nouveau:glyph_thorn_trap", while "frost_nova" becomes "goety:frost_nova_focus".
        final String glyphId = AbilitySpells.ability(this.glyph).isPresent()
                ? "goety_nouveau:" + this.focus
                : "goety:" + this.focus;
        return CarrierRegistry.id(glyphId);
    }

    /**
     * Never returns null. An empty FocusSpells result becomes an IllegalStateException that names
     * the id, so callers must expect this exception when no binding exists.
     */
    public ISpell spell() {
        // The failure message names the id that did not resolve, e.g. a Goety focus item that is
        // absent from the item registry.
        // The supplier calls focusId a second time, but only when the lookup has failed, to build
        // the message.
        return FocusSpells.read(focusId())
                .orElseThrow(() -> new IllegalStateException("Missing native spell binding: " + focusId()));
    }
}
