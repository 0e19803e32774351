/*
 * Lists the Goety foci that act as projectile carriers, each with its glyph key, focus path and
 * display name. The two-argument constructor builds the focus path from the glyph, so SOUL_BOLT
 * uses "soul_bolt_focus". focusId picks the namespace by checking whether the glyph is also an
 * AbilitySpells ability, and spell reads the focus spell behind that id. Each constant also
 * reports its impact trigger policy, whether it is a light and whether it counts as additional.
 */
package dev.peltaria.api;

import com.Polarice3.Goety.api.magic.ISpell;

import dev.arsconflux.api.projectile.CarrierRegistry;
import dev.arsconflux.api.projectile.ImpactTriggers;

import net.minecraft.resources.ResourceLocation;

/**
 * The Goety bolts a bolt glyph may emit. Each entry binds the bolt to the focus item whose
 * {@link com.Polarice3.Goety.api.magic.ISpell} it casts.
 */
public enum BoltFocus {
    SOUL_BOLT("soul_bolt", "Soul Bolt"),
    MAGIC_BOLT("magic_bolt", "Magic Bolt"),
    FIREBALL("fireball", "Fireball"),
    POISON_DART("poison_dart", "Poison Dart"),
    WITHER_SKULL("wither_skull", "Wither Skull"),
    ICE_SPIKE("ice_spike", "ice_spike_focus", "Ice Spike"),
    LAVABALL("lavaball", "lavaball_focus", "Lava Bomb"),
    STEAM("steam", "steaming_focus", "Steam Missile"),
    BOUNCY_BUBBLE("bouncy_bubble", "bouncy_bubble_focus", "Bouncy Bubble"),
    ELECTRO_ORB("electro_orb", "electrocute_focus", "Electro Orb"),
    SURGING("surging", "surging_focus", "Surging Orb"),
    SMACK_STONE("smack_stone", "smack_stone_focus", "Smack Stone"),
    BLOSSOM("blossom", "blossoming_focus", "Blossom Ball"),
    MAGMA("magma", "magma_bomb_focus", "Magma Bomb"),
    VOID_BOMB("void_bomb", "void_flash_focus", "Void Bomb"),
    SWORD("sword", "sword_focus", "Magic Sword"),
    RAZOR_WIND("razor_wind", "razor_wind_focus", "Razor Wind"),
    GLOW_LIGHT("glow_light", "glow_light_focus", "Glow Light"),
    SOUL_LIGHT("soul_light", "soul_light_focus", "Soul Light"),
    ICE_STORM("ice_storm", "ice_storm_focus", "Ice Storm"),
    SNARELING_SHOT("snareling_shot", "glyph_snareling_shot", "Snareling Shot"),
    SNAP_FUNGUS("snap_fungus", "glyph_snap_fungus", "Snap Fungus"),
    BLAST_FUNGUS("blast_fungus", "glyph_blast_fungus", "Blast Fungus"),
    BERSERK_FUNGUS("berserk_fungus", "glyph_berserk_fungus", "Berserk Fungus"),
    ILL_BOMB("ill_bomb", "glyph_ill_bomb", "Ill Bomb"),
    DEATH_ARROW("death_arrow", "glyph_death_arrow", "Death Arrow");

    public final String glyph;
    public final String focus;
    public final String name;

    /**
     * The short form derives the focus by suffix, e.g. "soul_bolt" becomes "soul_bolt_focus".
     */
    BoltFocus(final String glyph, final String name) {
        this(glyph, glyph + "_focus", name);
    }

    BoltFocus(final String glyph, final String focus, final String name) {
        this.glyph = glyph;
        this.focus = focus;
        this.name = name;
    }

    /** Lighting bolts: Glow Light and Soul Light. */
    public boolean lighting() {
        return this == GLOW_LIGHT || this == SOUL_LIGHT;
    }

    /** Which impacts trigger this bolt: any activation, or only entity damage. */
    public ImpactTriggers.Policy impactPolicy() {
        return switch (this) {
        // These bolts fire on any activation; all others fire only when they damage an entity.
        case GLOW_LIGHT, SOUL_LIGHT, ICE_STORM, SNARELING_SHOT, SNAP_FUNGUS, BERSERK_FUNGUS ->
            ImpactTriggers.Policy.ACTIVATION;
        default -> ImpactTriggers.Policy.ENTITY_DAMAGE;
        };
    }

    public boolean additional() {
        return switch (this) {
        // Exactly the five bolts built with the short constructor report false.
        case SOUL_BOLT, MAGIC_BOLT, FIREBALL, POISON_DART, WITHER_SKULL -> false;
        default -> true;
        };
    }

    /** Ability bolts live in Goety Nouveau's own namespace; all other foci are Goety's. */
    public ResourceLocation focusId() {
        // A bolt whose glyph is also an ability resolves under goety_nouveau, e.g. SNARELING_SHOT
        // becomes "goety_nouveau:glyph_snareling_shot", which FocusSpells maps back to the ability
        // adapter. Every other bolt becomes "goety:" plus its focus.
        final String glyphId = AbilitySpells.ability(this.glyph).isPresent()
                ? "goety_nouveau:" + this.focus
                : "goety:" + this.focus;
        return CarrierRegistry.id(glyphId);
    }

    /** Reads the focus spell behind this bolt. */
    public ISpell spell() {
        // Throws NoSuchElementException if the focus resolves to no spell.
        return FocusSpells.read(focusId()).orElseThrow();
    }
}
