/*
 * Creates one glyph object per Goety focus constant and gathers them, along with the Goety
 * augments, into the shared list ALL. `register` hands that list to the spell registry and
 * installs the icon, presentation, ally and augment-validation hooks. `configureCarriers` then
 * walks the carrier profiles and makes every bolt glyph, plus a fixed set of augments, compatible
 * with each carrier glyph. `projectile` maps a `BoltFocus` to its bolt glyph for that step. All
 * state lives in static fields built during class initialisation. Two glyphs exist only when a
 * platform check passes; otherwise they are null and are left out of ALL.
 */
package dev.peltaria;

import com.Polarice3.Goety.utils.MobUtil;
import com.hollingsworth.arsnouveau.api.registry.GlyphRegistry;
import com.hollingsworth.arsnouveau.api.spell.AbstractSpellPart;
import com.hollingsworth.arsnouveau.common.spell.augment.AugmentDurationDown;
import com.hollingsworth.arsnouveau.common.spell.augment.AugmentExtendTime;

import dev.arsconflux.api.glyph.GlyphIcon;
import dev.arsconflux.api.glyph.GlyphPresentation;
import dev.arsconflux.api.glyph.GlyphVisuals;
import dev.arsconflux.api.glyph.SpellValidators;
import dev.arsconflux.api.projectile.CarrierProfile;
import dev.arsconflux.api.projectile.CarrierRegistry;
import dev.arsconflux.api.projectile.ProjectileForm;
import dev.arsconflux.api.targeting.Allies;
import dev.peltaria.api.AbilitySpells;
import dev.peltaria.api.BoltFocus;
import dev.peltaria.api.EffectFocus;
import dev.peltaria.compat.GoetyCharmsCompat;
import dev.peltaria.glyph.AugmentBurning;
import dev.peltaria.glyph.AugmentGoety;
import dev.peltaria.glyph.GoetyAugmentValidation;
import dev.peltaria.glyph.GoetyBoltGlyph;
import dev.peltaria.glyph.GoetyEffectGlyph;
import dev.peltaria.glyph.NativeFocusGlyph;
import dev.peltaria.platform.NativeAreaHooks;
import dev.peltaria.platform.NativeFocusPlatform;
import dev.peltaria.platform.NativeSummonHooks;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * This class holds every glyph and augment this module registers. ALL fixes their registration
 * order, and projectile() maps each bolt focus back to its glyph.
 * Static holder only: every glyph is a class-level constant created once, when this class is first
 * initialised, and then reused by reference everywhere.
 */
public final class GlyphCatalog {
    /**
     * Each glyph is a single shared instance wrapping one focus constant. ALL, projectile() and
     * configureCarriers all hand out these same objects, so a glyph must not be constructed a
     * second time elsewhere.
     */
    public static final GoetyEffectGlyph CRAFTING = new GoetyEffectGlyph(EffectFocus.CRAFTING);
    public static final GoetyEffectGlyph ENDER_CHEST = new GoetyEffectGlyph(EffectFocus.ENDER_CHEST);
    /**
     * Bolt glyphs wrap a `BoltFocus` constant. Besides being registered as spell parts, they are
     * the objects `projectile` returns and `configureCarriers` adds as augments to carrier glyphs.
     */
    public static final GoetyBoltGlyph SOUL_BOLT = new GoetyBoltGlyph(BoltFocus.SOUL_BOLT);
    public static final GoetyBoltGlyph MAGIC_BOLT = new GoetyBoltGlyph(BoltFocus.MAGIC_BOLT);
    public static final GoetyBoltGlyph FIREBALL = new GoetyBoltGlyph(BoltFocus.FIREBALL);
    public static final GoetyBoltGlyph POISON_DART = new GoetyBoltGlyph(BoltFocus.POISON_DART);
    public static final GoetyBoltGlyph WITHER_SKULL = new GoetyBoltGlyph(BoltFocus.WITHER_SKULL);
    public static final GoetyEffectGlyph ICE_CHUNK = new GoetyEffectGlyph(EffectFocus.ICE_CHUNK);
    public static final GoetyEffectGlyph FROST_NOVA = new GoetyEffectGlyph(EffectFocus.FROST_NOVA);
    public static final GoetyEffectGlyph ENTANGLING = new GoetyEffectGlyph(EffectFocus.ENTANGLING);
    public static final GoetyEffectGlyph SOUL_HEAL = new GoetyEffectGlyph(EffectFocus.SOUL_HEAL);
    public static final GoetyEffectGlyph HAUNTED_SKULL = new GoetyEffectGlyph(EffectFocus.HAUNTED_SKULL);
    public static final GoetyEffectGlyph IRON_HIDE = new GoetyEffectGlyph(EffectFocus.IRON_HIDE);
    public static final GoetyEffectGlyph CHILL_HIDE = new GoetyEffectGlyph(EffectFocus.CHILL_HIDE);
    public static final GoetyEffectGlyph WEAKENING = new GoetyEffectGlyph(EffectFocus.WEAKENING);
    public static final GoetyEffectGlyph LIGHTNING = new GoetyEffectGlyph(EffectFocus.LIGHTNING);
    public static final GoetyEffectGlyph UPDRAFT = new GoetyEffectGlyph(EffectFocus.UPDRAFT);
    public static final GoetyEffectGlyph SHOCKWAVE = new GoetyEffectGlyph(EffectFocus.SHOCKWAVE);
    public static final GoetyEffectGlyph CUSHION = new GoetyEffectGlyph(EffectFocus.CUSHION);
    public static final GoetyEffectGlyph FANGS = new GoetyEffectGlyph(EffectFocus.FANGS);
    public static final GoetyEffectGlyph IGNITE = new GoetyEffectGlyph(EffectFocus.IGNITE);
    public static final GoetyEffectGlyph FEAST = new GoetyEffectGlyph(EffectFocus.FEAST);
    public static final GoetyEffectGlyph BULWARK = new GoetyEffectGlyph(EffectFocus.BULWARK);
    public static final GoetyEffectGlyph DISCHARGE = new GoetyEffectGlyph(EffectFocus.DISCHARGE);
    public static final GoetyEffectGlyph EARTH_FIST = new GoetyEffectGlyph(EffectFocus.EARTH_FIST);
    public static final GoetyEffectGlyph GHOST_FIRE = new GoetyEffectGlyph(EffectFocus.GHOST_FIRE);
    public static final GoetyEffectGlyph LEECHING = new GoetyEffectGlyph(EffectFocus.LEECHING);
    public static final GoetyEffectGlyph LAUNCH = new GoetyEffectGlyph(EffectFocus.LAUNCH);
    public static final GoetyEffectGlyph ERUPTION = new GoetyEffectGlyph(EffectFocus.ERUPTION);
    public static final GoetyEffectGlyph BIO_MINE = new GoetyEffectGlyph(EffectFocus.BIO_MINE);
    public static final GoetyEffectGlyph TEETH = new GoetyEffectGlyph(EffectFocus.TEETH);
    public static final GoetyEffectGlyph THUNDERBOLT = new GoetyEffectGlyph(EffectFocus.THUNDERBOLT);
    public static final GoetyEffectGlyph HAIL = new GoetyEffectGlyph(EffectFocus.HAIL);
    public static final GoetyEffectGlyph MONSOON = new GoetyEffectGlyph(EffectFocus.MONSOON);
    public static final GoetyEffectGlyph FIRE_BLAST = new GoetyEffectGlyph(EffectFocus.FIRE_BLAST);
    public static final GoetyEffectGlyph SONIC_BOOM = new GoetyEffectGlyph(EffectFocus.SONIC_BOOM);
    public static final GoetyEffectGlyph FLAME_STRIKE = new GoetyEffectGlyph(EffectFocus.FLAME_STRIKE);
    public static final GoetyEffectGlyph VOID_RIFT = new GoetyEffectGlyph(EffectFocus.VOID_RIFT);
    public static final GoetyBoltGlyph ICE_SPIKE = new GoetyBoltGlyph(BoltFocus.ICE_SPIKE);
    public static final GoetyBoltGlyph LAVABALL = new GoetyBoltGlyph(BoltFocus.LAVABALL);
    public static final GoetyBoltGlyph STEAM = new GoetyBoltGlyph(BoltFocus.STEAM);
    public static final GoetyBoltGlyph BOUNCY_BUBBLE = new GoetyBoltGlyph(BoltFocus.BOUNCY_BUBBLE);
    public static final GoetyBoltGlyph ELECTRO_ORB = new GoetyBoltGlyph(BoltFocus.ELECTRO_ORB);
    public static final GoetyBoltGlyph SURGING = new GoetyBoltGlyph(BoltFocus.SURGING);
    public static final GoetyBoltGlyph SMACK_STONE = new GoetyBoltGlyph(BoltFocus.SMACK_STONE);
    public static final GoetyBoltGlyph BLOSSOM = new GoetyBoltGlyph(BoltFocus.BLOSSOM);
    public static final GoetyBoltGlyph MAGMA = new GoetyBoltGlyph(BoltFocus.MAGMA);
    public static final GoetyBoltGlyph VOID_BOMB = new GoetyBoltGlyph(BoltFocus.VOID_BOMB);
    public static final GoetyBoltGlyph SWORD = new GoetyBoltGlyph(BoltFocus.SWORD);
    public static final GoetyBoltGlyph RAZOR_WIND = new GoetyBoltGlyph(BoltFocus.RAZOR_WIND);
    public static final GoetyEffectGlyph WIND_BLAST = new GoetyEffectGlyph(EffectFocus.WIND_BLAST);
    public static final GoetyEffectGlyph OVERGROWTH = new GoetyEffectGlyph(EffectFocus.OVERGROWTH);
    public static final GoetyEffectGlyph ZOMBIE = new GoetyEffectGlyph(EffectFocus.ZOMBIE);
    public static final GoetyEffectGlyph SKELETON = new GoetyEffectGlyph(EffectFocus.SKELETON);
    public static final GoetyEffectGlyph VEX = new GoetyEffectGlyph(EffectFocus.VEX);
    public static final GoetyBoltGlyph SOUL_LIGHT = new GoetyBoltGlyph(BoltFocus.SOUL_LIGHT);
    public static final GoetyBoltGlyph GLOW_LIGHT = new GoetyBoltGlyph(BoltFocus.GLOW_LIGHT);
    public static final GoetyEffectGlyph SENSING = new GoetyEffectGlyph(EffectFocus.SENSING);
    public static final GoetyEffectGlyph ROTATION = new GoetyEffectGlyph(EffectFocus.ROTATION);
    public static final GoetyEffectGlyph TREMBLING = new GoetyEffectGlyph(EffectFocus.TREMBLING);
    public static final GoetyEffectGlyph CHARGE = new GoetyEffectGlyph(EffectFocus.CHARGE);
    public static final GoetyEffectGlyph SPIKES = new GoetyEffectGlyph(EffectFocus.SPIKES);
    public static final GoetyEffectGlyph LEAPING = new GoetyEffectGlyph(EffectFocus.LEAPING);
    public static final GoetyEffectGlyph BARRICADE = new GoetyEffectGlyph(EffectFocus.BARRICADE);
    public static final GoetyEffectGlyph HUNTING = new GoetyEffectGlyph(EffectFocus.HUNTING);
    public static final GoetyEffectGlyph MAULING = new GoetyEffectGlyph(EffectFocus.MAULING);
    public static final GoetyEffectGlyph REAPER = new GoetyEffectGlyph(EffectFocus.REAPER);
    public static final GoetyEffectGlyph WRAITH = new GoetyEffectGlyph(EffectFocus.WRAITH);
    public static final GoetyEffectGlyph PHANTOM = new GoetyEffectGlyph(EffectFocus.PHANTOM);
    public static final GoetyEffectGlyph SLIMY = new GoetyEffectGlyph(EffectFocus.SLIMY);
    public static final GoetyEffectGlyph CARRION = new GoetyEffectGlyph(EffectFocus.CARRION);
    public static final GoetyEffectGlyph WHISPER = new GoetyEffectGlyph(EffectFocus.WHISPER);
    public static final GoetyEffectGlyph FROSTBORN = new GoetyEffectGlyph(EffectFocus.FROSTBORN);
    public static final GoetyEffectGlyph SPRITE = new GoetyEffectGlyph(EffectFocus.SPRITE);
    public static final GoetyEffectGlyph VANGUARD = new GoetyEffectGlyph(EffectFocus.VANGUARD);
    public static final GoetyEffectGlyph BLACKGUARD = new GoetyEffectGlyph(EffectFocus.BLACKGUARD);
    public static final GoetyEffectGlyph KILLING = new GoetyEffectGlyph(EffectFocus.KILLING);
    public static final GoetyEffectGlyph BOLTING = new GoetyEffectGlyph(EffectFocus.BOLTING);
    public static final GoetyEffectGlyph ILLUSION = new GoetyEffectGlyph(EffectFocus.ILLUSION);
    public static final GoetyEffectGlyph BLAZING = new GoetyEffectGlyph(EffectFocus.BLAZING);
    public static final GoetyEffectGlyph GHASTLY = new GoetyEffectGlyph(EffectFocus.GHASTLY);
    public static final GoetyEffectGlyph GUARDIAN = new GoetyEffectGlyph(EffectFocus.GUARDIAN);
    public static final GoetyEffectGlyph WATCHING = new GoetyEffectGlyph(EffectFocus.WATCHING);
    public static final GoetyEffectGlyph SNARING = new GoetyEffectGlyph(EffectFocus.SNARING);
    public static final GoetyEffectGlyph BLASTING = new GoetyEffectGlyph(EffectFocus.BLASTING);
    public static final GoetyEffectGlyph FIRE_BREATH = new GoetyEffectGlyph(EffectFocus.FIRE_BREATH);
    public static final GoetyEffectGlyph FROST_BREATH = new GoetyEffectGlyph(EffectFocus.FROST_BREATH);
    public static final GoetyEffectGlyph SWARM = new GoetyEffectGlyph(EffectFocus.SWARM);
    public static final GoetyEffectGlyph MINISTROUS = new GoetyEffectGlyph(EffectFocus.MINISTROUS);
    public static final GoetyEffectGlyph HOGGING = new GoetyEffectGlyph(EffectFocus.HOGGING);
    public static final GoetyEffectGlyph ARROW_RAIN = new GoetyEffectGlyph(EffectFocus.ARROW_RAIN);
    public static final GoetyEffectGlyph BLIZZARD = new GoetyEffectGlyph(EffectFocus.BLIZZARD);
    public static final GoetyEffectGlyph METEOR_SHOWER = new GoetyEffectGlyph(EffectFocus.METEOR_SHOWER);
    public static final GoetyBoltGlyph ICE_STORM = new GoetyBoltGlyph(BoltFocus.ICE_STORM);
    public static final GoetyEffectGlyph BOMBARDMENT = new GoetyEffectGlyph(EffectFocus.BOMBARDMENT);
    public static final GoetyEffectGlyph THUNDERSTORM = new GoetyEffectGlyph(EffectFocus.THUNDERSTORM);
    public static final GoetyEffectGlyph TRIDENT_STORM = new GoetyEffectGlyph(EffectFocus.TRIDENT_STORM);
    public static final GoetyEffectGlyph CORRUPTED_BEAM = new GoetyEffectGlyph(EffectFocus.CORRUPTED_BEAM);
    public static final GoetyEffectGlyph WATER_JET = new GoetyEffectGlyph(EffectFocus.WATER_JET);
    public static final GoetyEffectGlyph PRISMA_BEAM = new GoetyEffectGlyph(EffectFocus.PRISMA_BEAM);
    public static final GoetyEffectGlyph VOID_SHOCK = new GoetyEffectGlyph(EffectFocus.VOID_SHOCK);
    public static final GoetyEffectGlyph QUAKING = new GoetyEffectGlyph(EffectFocus.QUAKING);
    public static final GoetyEffectGlyph WARDING = new GoetyEffectGlyph(EffectFocus.WARDING);
    public static final GoetyEffectGlyph FLYING = new GoetyEffectGlyph(EffectFocus.FLYING);
    public static final GoetyEffectGlyph WHIRLWIND = new GoetyEffectGlyph(EffectFocus.WHIRLWIND);
    public static final GoetyEffectGlyph SHOCKING = new GoetyEffectGlyph(EffectFocus.SHOCKING);
    public static final GoetyEffectGlyph TELEKINESIS = new GoetyEffectGlyph(EffectFocus.TELEKINESIS);
    public static final GoetyEffectGlyph BURROWING = new GoetyEffectGlyph(EffectFocus.BURROWING);
    public static final GoetyEffectGlyph CYCLONE = new GoetyEffectGlyph(EffectFocus.CYCLONE);
    public static final GoetyEffectGlyph BLINK = new GoetyEffectGlyph(EffectFocus.BLINK);
    public static final GoetyEffectGlyph BANISH = new GoetyEffectGlyph(EffectFocus.BANISH);
    public static final GoetyEffectGlyph END_WALK = new GoetyEffectGlyph(EffectFocus.END_WALK);
    public static final GoetyEffectGlyph GRAPPLE = new GoetyEffectGlyph(EffectFocus.GRAPPLE);
    public static final GoetyEffectGlyph TUNNEL = new GoetyEffectGlyph(EffectFocus.TUNNEL);
    public static final GoetyEffectGlyph PULVERIZE = new GoetyEffectGlyph(EffectFocus.PULVERIZE);
    public static final GoetyEffectGlyph SCATTER = new GoetyEffectGlyph(EffectFocus.SCATTER);
    public static final GoetyEffectGlyph ILLUMINATE = new GoetyEffectGlyph(EffectFocus.ILLUMINATE);
    public static final GoetyEffectGlyph WATER_WHIP = new GoetyEffectGlyph(EffectFocus.WATER_WHIP);
    public static final GoetyEffectGlyph TIDAL = new GoetyEffectGlyph(EffectFocus.TIDAL);
    // Native effects, created only when the runtime supports them; null otherwise.
    /**
     * Null when `breezeSupported()` is false, so any code reading BREEZE must null-check it. It is
     * kept out of the literal list below and added by `withNativeExtras` only when present.
     */
    public static final GoetyEffectGlyph BREEZE = NativeSummonHooks.breezeSupported()
            ? new GoetyEffectGlyph(EffectFocus.BREEZE) : null;
    /**
     * This is null when the runtime lacks temblor support. Any code reading this field or BREEZE
     * must handle null.
     * Same pattern as BREEZE: null unless `temblorSupported()` holds, and inserted into ALL only
     * by `withNativeExtras`.
     */
    public static final GoetyEffectGlyph TEMBLOR_CLAP = NativeAreaHooks.temblorSupported()
            ? new GoetyEffectGlyph(EffectFocus.TEMBLOR_CLAP) : null;
    /**
     * From here on the fields are created unconditionally again.
     */
    public static final GoetyEffectGlyph SNARELING_TRAP = new GoetyEffectGlyph(EffectFocus.SNARELING_TRAP);
    public static final GoetyEffectGlyph BERSERK_CLOUD = new GoetyEffectGlyph(EffectFocus.BERSERK_CLOUD);
    public static final GoetyEffectGlyph BONE_PULL = new GoetyEffectGlyph(EffectFocus.BONE_PULL);
    public static final GoetyEffectGlyph LEAF_SHELL = new GoetyEffectGlyph(EffectFocus.LEAF_SHELL);
    public static final GoetyEffectGlyph THORN_TRAP = new GoetyEffectGlyph(EffectFocus.THORN_TRAP);
    public static final GoetyEffectGlyph TRANSPOSE = new GoetyEffectGlyph(EffectFocus.TRANSPOSE);
    public static final GoetyEffectGlyph CORROSION = new GoetyEffectGlyph(EffectFocus.CORROSION);
    public static final GoetyEffectGlyph HELL_CLOUD = new GoetyEffectGlyph(EffectFocus.HELL_CLOUD);
    public static final GoetyEffectGlyph VOID_LIGHTNING_TRAP = new GoetyEffectGlyph(EffectFocus.VOID_LIGHTNING_TRAP);
    public static final GoetyEffectGlyph HYSTERIA = new GoetyEffectGlyph(EffectFocus.HYSTERIA);
    public static final GoetyBoltGlyph ILL_BOMB = new GoetyBoltGlyph(BoltFocus.ILL_BOMB);
    public static final GoetyBoltGlyph DEATH_ARROW = new GoetyBoltGlyph(BoltFocus.DEATH_ARROW);
    public static final GoetyBoltGlyph SNARELING_SHOT = new GoetyBoltGlyph(BoltFocus.SNARELING_SHOT);
    public static final GoetyBoltGlyph SNAP_FUNGUS = new GoetyBoltGlyph(BoltFocus.SNAP_FUNGUS);
    public static final GoetyBoltGlyph BLAST_FUNGUS = new GoetyBoltGlyph(BoltFocus.BLAST_FUNGUS);
    public static final GoetyBoltGlyph BERSERK_FUNGUS = new GoetyBoltGlyph(BoltFocus.BERSERK_FUNGUS);

    /**
     * Java runs static initializers in textual order, so this must stay below every glyph field it
     * names and below BREEZE and TEMBLOR_CLAP. Moved higher, those fields would still be null
     * here; List.of rejects null elements and would throw during class init. The two nullable
     * glyphs are left out of this literal for the same reason and are added by withNativeExtras.
     * `List.of` rejects null elements with a `NullPointerException`, which is why the two optional
     * glyphs are not named here. This initialiser reads BREEZE and TEMBLOR_CLAP, and static
     * initialisers run in textual order, so those fields must stay declared above this one. The
     * copy-on-write wrapper makes `forEach` in `register` iterate over a snapshot, even if the
     * list is changed during iteration.
     */
    public static final List<AbstractSpellPart> ALL = new CopyOnWriteArrayList<>(withNativeExtras(List.of(
            CRAFTING, ENDER_CHEST, SOUL_BOLT, MAGIC_BOLT, FIREBALL, POISON_DART, WITHER_SKULL,
            ICE_CHUNK, FROST_NOVA, ENTANGLING, SOUL_HEAL, HAUNTED_SKULL, IRON_HIDE,
            CHILL_HIDE, WEAKENING, LIGHTNING, UPDRAFT, SHOCKWAVE, CUSHION,
            FANGS, IGNITE, FEAST, BULWARK, DISCHARGE, EARTH_FIST, GHOST_FIRE, LEECHING,
            LAUNCH, ERUPTION, BIO_MINE, TEETH, THUNDERBOLT, HAIL, MONSOON, FIRE_BLAST,
            SONIC_BOOM, FLAME_STRIKE, VOID_RIFT, WIND_BLAST, OVERGROWTH, ZOMBIE, SKELETON, VEX,
            SENSING, ROTATION, TREMBLING, CHARGE, SPIKES, LEAPING, BARRICADE, HUNTING, MAULING, REAPER, WRAITH,
            PHANTOM, SLIMY, CARRION, WHISPER, FROSTBORN, SPRITE, VANGUARD, BLACKGUARD,
            KILLING, BOLTING, ILLUSION, BLAZING, GHASTLY, GUARDIAN, WATCHING,
            SNARING, BLASTING, FIRE_BREATH, FROST_BREATH, SWARM, MINISTROUS, HOGGING,
            ARROW_RAIN, BLIZZARD, METEOR_SHOWER, BOMBARDMENT, THUNDERSTORM, TRIDENT_STORM, CORRUPTED_BEAM,
            WATER_JET, PRISMA_BEAM, VOID_SHOCK, QUAKING, WARDING, FLYING, WHIRLWIND, SHOCKING,
            TELEKINESIS, BURROWING, CYCLONE, TIDAL, WATER_WHIP, ILLUMINATE, PULVERIZE, SCATTER,
            TUNNEL, GRAPPLE, END_WALK, BANISH, BLINK,
            ICE_STORM, GLOW_LIGHT, SOUL_LIGHT,
            ICE_SPIKE, LAVABALL, STEAM, BOUNCY_BUBBLE, ELECTRO_ORB, SURGING, SMACK_STONE, BLOSSOM,
            MAGMA, VOID_BOMB, SWORD, RAZOR_WIND,
            AugmentBurning.INSTANCE,
            AugmentGoety.EXTENSION,
            AugmentGoety.LIFE_ABSORB,
            AugmentGoety.SOUL_EATER,
            SNARELING_TRAP, BERSERK_CLOUD, BONE_PULL, LEAF_SHELL, THORN_TRAP, TRANSPOSE, CORROSION,
            SNARELING_SHOT, SNAP_FUNGUS, BLAST_FUNGUS, BERSERK_FUNGUS,
            HELL_CLOUD, VOID_LIGHTNING_TRAP, HYSTERIA,
            ILL_BOMB, DEATH_ARROW)));

    /**
     * Inserts the optional glyphs at fixed neighbours instead of appending them. BREEZE goes in
     * first; HOGGING sits before QUAKING in the list, so that insertion shifts QUAKING one place
     * along. Because indexOf is called again for the second insertion, TEMBLOR_CLAP still lands
     * directly before QUAKING. Example: with HOGGING at index i and QUAKING at index j > i, BREEZE
     * ends at i + 1, QUAKING moves to j + 1, and TEMBLOR_CLAP takes index j + 1, pushing QUAKING
     * to j + 2.
     */
    private static List<AbstractSpellPart> withNativeExtras(List<AbstractSpellPart> shared) {
        // If neither optional glyph exists, the List.of result is returned as is. It is already
        // unmodifiable like the copyOf result below; ALL copies either into its mutable list.
        if (BREEZE == null && TEMBLOR_CLAP == null) return shared;
        // A mutable copy is needed because the `List.of` argument cannot be modified.
        var parts = new ArrayList<>(shared);
        if (BREEZE != null) {
            // File it right after HOGGING.
            // Places BREEZE immediately after HOGGING. HOGGING is always in the shared list, so
            // `indexOf` finds it. If HOGGING sits at index 76, BREEZE goes to 77 and every later
            // entry shifts up by one.
            parts.add(parts.indexOf(HOGGING) + 1, BREEZE);
        }
        if (TEMBLOR_CLAP != null) {
            // File right before QUAKING.
            parts.add(parts.indexOf(QUAKING), TEMBLOR_CLAP);
        }
        // ALL copies this into its own mutable list. No null reaches it, because each optional
        // glyph is added only after a null check.
        return List.copyOf(parts);
    }

    /**
     * This class holds only static members and is never instantiated.
     */
    private GlyphCatalog() {
    }

    /**
     * Groups glyphs by whether they are projectile forms and whether their
     * path maps to a Goety ability.
     */
    private static String presentationKey(AbstractSpellPart part) {
        // Only a leading "glyph_" is stripped, and only once. For example, "glyph_soul_bolt"
        // becomes "soul_bolt" and is looked up as an ability; a path without that prefix is looked
        // up unchanged.
        boolean ability = AbilitySpells.ability(part.getRegistryName().getPath().replaceFirst("^glyph_", ""))
                .isPresent();
        // Four groups: "3" is a projectile form with an ability, "2" a projectile form without
        // one, "1" an ability that is not a projectile form, and "0" neither.
        if (part instanceof ProjectileForm) return ability ? "3" : "2";
        return ability ? "1" : "0";
    }

    /**
     * The first call here runs the class's static initializers. At that point the optional glyphs
     * are resolved against the runtime and ALL is built. Augment validation is registered after
     * all glyphs.
     */
    public static void register() {
        // The mod check runs once here, and the result is captured by the icon lambda below, so
        // icon lookups never check again.
        boolean charmsLoaded = NativeFocusPlatform.modLoaded("goety_charms");
        if (charmsLoaded) {
            // The charms compatibility layer receives ALL before any glyph is registered with the
            // spell registry below.
            GoetyCharmsCompat.addGlyph(ALL);
        }
        // Icon resolution order: a `NativeFocusGlyph` shows the item of its `source()`. Any other
        // part asks the charms compatibility layer, but only when that mod is loaded. Otherwise
        // the resolver returns null.
        GlyphVisuals.register("goety_nouveau", part -> part instanceof NativeFocusGlyph nativeFocus
                ? GlyphIcon.item(nativeFocus.source())
                : charmsLoaded ? GoetyCharmsCompat.icon(part) : null);
        // Goety's own ally check answers ally queries registered under this id.
        Allies.register(CarrierRegistry.id("goety_nouveau:native_allies"), MobUtil::areAllies);
        GlyphPresentation.register("goety_nouveau", GlyphCatalog::presentationKey);
        // Registration follows ALL's order, so the optional glyphs appear at the positions
        // withNativeExtras filed them under.
        // Registers every entry in ALL, augments included, so anything added to ALL after this
        // call is not registered by it.
        ALL.forEach(GlyphRegistry::registerSpell);
        // Augment combinations are checked by `GoetyAugmentValidation` under its own validator id,
        // separate from the ally id above.
        SpellValidators.register(CarrierRegistry.id("goety_nouveau:augments"), GoetyAugmentValidation::validate);
    }

    /**
     * The switch expression over an enum has no default, so the compiler requires every BoltFocus
     * constant to have a case. A new constant without a matching glyph fails the build instead of
     * returning null. A null focus throws NullPointerException.
     */
    public static GoetyBoltGlyph projectile(BoltFocus focus) {
        return switch (focus) {
            case SOUL_BOLT -> SOUL_BOLT;
            case MAGIC_BOLT -> MAGIC_BOLT;
            case FIREBALL -> FIREBALL;
            case POISON_DART -> POISON_DART;
            case WITHER_SKULL -> WITHER_SKULL;
            case ICE_SPIKE -> ICE_SPIKE;
            case ICE_STORM -> ICE_STORM;
            case LAVABALL -> LAVABALL;
            case STEAM -> STEAM;
            case BOUNCY_BUBBLE -> BOUNCY_BUBBLE;
            case ELECTRO_ORB -> ELECTRO_ORB;
            case SURGING -> SURGING;
            case SMACK_STONE -> SMACK_STONE;
            case BLOSSOM -> BLOSSOM;
            case MAGMA -> MAGMA;
            case VOID_BOMB -> VOID_BOMB;
            case SWORD -> SWORD;
            case RAZOR_WIND -> RAZOR_WIND;
            case GLOW_LIGHT -> GLOW_LIGHT;
            case SOUL_LIGHT -> SOUL_LIGHT;
            case ILL_BOMB -> ILL_BOMB;
            case DEATH_ARROW -> DEATH_ARROW;
            case SNARELING_SHOT -> SNARELING_SHOT;
            case SNAP_FUNGUS -> SNAP_FUNGUS;
            case BLAST_FUNGUS -> BLAST_FUNGUS;
            case BERSERK_FUNGUS -> BERSERK_FUNGUS;
        };
    }

    /**
     * Adds every bolt glyph and the burning, extend-time and duration-down
     * augments to each carrier glyph, after remembering its original augments.
     * Must run after the bolt glyphs and `AugmentBurning` exist, which class initialisation
     * guarantees. `ArsSchoolAssignments.configureNativeDefaults` is called first, before any
     * profile is touched.
     */
    public static void configureCarriers() {
        // Native focus glyphs are indexed during item registration, so their schools can only be
        // assigned now, at common setup.
        ArsSchoolAssignments.configureNativeDefaults();
        // Profiles with no glyph are skipped. Calling this again adds every entry below to
        // compatibleAugments again.
        for (CarrierProfile profile : CarrierRegistry.profiles()) {
            var glyph = profile.glyph();
            if (glyph == null) continue;
            // This runs before any addition below, so at this point the glyph's augments are still
            // the ones it came with.
            profile.rememberOriginalAugments(glyph);
            // This covers every BoltFocus constant through projectile(), so each carrier accepts
            // all bolt glyphs, including ones added to the enum later.
            for (var focus : BoltFocus.values()) {
                glyph.compatibleAugments.add(projectile(focus));
            }
            glyph.compatibleAugments.add(AugmentBurning.INSTANCE);
            glyph.compatibleAugments.add(AugmentExtendTime.INSTANCE);
            glyph.compatibleAugments.add(AugmentDurationDown.INSTANCE);
            // Profile-specific augments are added last, after the shared set every carrier
            // receives.
            glyph.compatibleAugments.addAll(profile.augments());
        }
    }
}
