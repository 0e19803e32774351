/*
 * Defines the addon's settings as a single ModConfigSpec, built in a static initializer, with
 * typed getters over it. Sections are pushed and popped in a fixed order: resources, chanting,
 * cooldowns, channels, bossAbilities, one nested section per AbilitySpells ability, then
 * native_self. Every getter goes through read, which returns the declared default until the spec
 * is loaded, so callers may query values early. Per-ability preparation and cooldown values live
 * in maps keyed by glyph, and a caller-supplied fallback covers unknown ids.
 */
package dev.peltaria.platform;

import dev.peltaria.api.AbilitySpells;
import dev.peltaria.api.ResourceSource;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.common.ModConfigSpec;

public final class GoetyConfig {
    /**
     * This field is private and is reached only through capDeathArrowPercentage, as is
     * DEATH_ARROW_PERCENTAGE_CAP through deathArrowPercentageCap.
     */
    private static final ModConfigSpec.BooleanValue CAP_DEATH_ARROW_PERCENTAGE;
    private static final ModConfigSpec.DoubleValue DEATH_ARROW_PERCENTAGE_CAP;
    public static final ModConfigSpec.EnumValue<ResourceSource> RESOURCE_SOURCE;
    public static final ModConfigSpec.IntValue BURNING_COST;
    public static final ModConfigSpec.IntValue EXTENSION_COST;
    public static final ModConfigSpec.IntValue LIFE_ABSORB_COST;
    public static final ModConfigSpec.IntValue SOUL_EATER_COST;
    public static final ModConfigSpec.IntValue UNBOUNDED_CHANNEL_TICKS;
    public static final ModConfigSpec.BooleanValue CHANTING_ENABLED;
    public static final ModConfigSpec.BooleanValue MOVEMENT_ENABLED;
    public static final ModConfigSpec.BooleanValue COOLDOWNS_ENABLED;
    public static final ModConfigSpec.BooleanValue CREATIVE_COOLDOWN;

    /**
     * These maps are filled only inside the static block and never changed afterwards.
     */
    private static final Map<String, ModConfigSpec.IntValue> ABILITY_PREPARATION = new HashMap<>();
    private static final Map<String, ModConfigSpec.IntValue> ABILITY_COOLDOWN = new HashMap<>();

    public static final ModConfigSpec SPEC;

    static {
        // Each push must be matched by a pop before the next section begins, or later keys would
        // nest under the wrong path.
        var builder = new ModConfigSpec.Builder();
        builder.push("resources");
        RESOURCE_SOURCE = builder.comment("Resource used by Goety glyph triggers. Native Goety and other Ars glyphs retain their own rules.")
                .defineEnum("source", ResourceSource.SOUL_ENERGY);
        // All four costs share the range 0 to 1,000,000 and default to 5.
        BURNING_COST = builder.comment("Additional trigger cost per Burning augment, before native soul discounts. Uses the selected resource.")
                .defineInRange("burningCostPerUnit", 5, 0, 1_000_000);
        EXTENSION_COST = builder.comment("Additional trigger cost per Extension augment, before native soul discounts.")
                .defineInRange("extensionCostPerUnit", 5, 0, 1_000_000);
        LIFE_ABSORB_COST = builder.comment("Additional trigger cost for Life Absorb, before native soul discounts.")
                .defineInRange("lifeAbsorbCost", 5, 0, 1_000_000);
        SOUL_EATER_COST = builder.comment("Additional trigger cost per Soul Eater augment, before native soul discounts.")
                .defineInRange("soulEaterCostPerUnit", 5, 0, 1_000_000);
        builder.pop();
        builder.push("chanting");
        CHANTING_ENABLED = builder.comment("Native Goety preparation on active Ars recipes containing Goety glyphs. Mixed casts prepare once via Conflux.",
                        "Includes native casting-speed/gear adjustments. Charging focuses contribute castUp, not item-use lifetime.",
                        "Does not reproduce hold-to-charge, magazine cadence or charge-dependent strength.",
                        "False restores immediate casting. Hits, Orbit/Echo and passive triggers never re-chant.")
                .define("enabled", true);
        MOVEMENT_ENABLED = builder.comment("Apply native-style player movement limits during Conflux preparations containing Goety glyphs.",
                        "Uses Goety fullStopCast: stop movement/jumping when enabled, otherwise 20% walking speed.",
                        "Does not affect pure Ars recipes, passengers or native Goety casting.")
                .define("movementRestrictions", true);
        builder.pop();
        builder.push("cooldowns");
        COOLDOWNS_ENABLED = builder.comment("Native focus cooldowns shared with Goety wands and other Ars recipes. Includes native cooldown reduction.",
                        "Check before preparation and again on release. An acknowledged release starts each distinct focus cooldown once.",
                        "Creative bypasses existing cooldowns and adds none unless creativeCooldown is enabled; resources remain free.",
                        "Existing projectiles and repeated triggers continue; custom charge/stop-based cooldown lifecycles are not reproduced.",
                        "Automatic devices, passive effects and third-party direct resolvers are unaffected unless explicitly integrated.")
                .define("enabled", true);
        CREATIVE_COOLDOWN = builder.comment("Apply bridge focus cooldowns in creative mode. False bypasses both checks and writes.",
                        "True restores the original Goety creative cooldown behavior.")
                .define("creativeCooldown", false);
        builder.pop();
        builder.push("channels");
        // The minimum of 1 keeps this base lifetime at least one tick. The default of 200 applies
        // until the spec loads.
        UNBOUNDED_CHANNEL_TICKS = builder.comment("Finite base lifetime in ticks for supported held-channel spells whose native duration is infinite (zero).",
                        "Used by Corrupted Beam, Water Jet, Warding, Flying, Telekinesis and Burrowing when their native duration is zero. Positive native durations retain their own value. Ars duration augments scale this base.",
                        "This does not change native Goety wand casting.")
                .defineInRange("unboundedDurationTicks", 200, 1, 72_000);
        builder.pop();
        builder.push("bossAbilities");
        CAP_DEATH_ARROW_PERCENTAGE = builder.comment("Cap the additional native percentage health loss of bridge-created Death Arrows. Native arrows and equipment qualifications are unchanged.")
                .define("capDeathArrowPercentage", true);
        DEATH_ARROW_PERCENTAGE_CAP = builder.comment("Maximum additional health loss per qualified Death Arrow hit, before ordinary healing events.")
                .defineInRange("deathArrowPercentageCap", 20.0D, 0.0D, 1_000_000.0D);
        builder.pop();
        builder.push("abilities");
        // Each ability gets a subsection named after its glyph. The ability's own preparation and
        // cooldown values seed the defaults, and both are limited to 0 to 72,000 ticks.
        for (var ability : AbilitySpells.Ability.values()) {
            builder.push(ability.glyph);
            ABILITY_PREPARATION.put(ability.glyph, builder
                    .comment("Base preparation in ticks; Goety casting-speed reductions apply.")
                    .defineInRange("preparationTicks", ability.preparation, 0, 72_000));
            ABILITY_COOLDOWN.put(ability.glyph, builder
                    .comment("Base cooldown in ticks; Goety cooldown reductions apply. This ability has no native focus.")
                    .defineInRange("cooldownTicks", ability.cooldown, 0, 72_000));
            builder.pop();
        }
        builder.pop();
        builder.push("native_self");
        // NATIVE_ENABLED and NATIVE_DISABLED are declared after this block, and Java allows
        // assigning them here by their simple names.
        NATIVE_ENABLED = builder.comment("Generate self-casting glyphs for addon IFocus items. Native callbacks execute on the real player.")
                .define("enabled", true);
        NATIVE_DISABLED = builder.comment("Focus item IDs excluded from native self casting.")
                .defineList("disabledFocuses", List.of(), value -> value instanceof String);
        builder.pop();
        // The spec is built last, once every value has been defined. read depends on SPEC, which
        // is set when class initialization finishes.
        SPEC = builder.build();
    }

    public static boolean capDeathArrowPercentage() { return read(CAP_DEATH_ARROW_PERCENTAGE); }
    /**
     * The double setting is narrowed to float, so the default 20.0 becomes 20.0F.
     */
    public static float deathArrowPercentageCap() { return read(DEATH_ARROW_PERCENTAGE_CAP).floatValue(); }

    /**
     * An unknown id returns fallback. A known id returns the configured or default ticks.
     */
    public static int abilityPreparation(String id, int fallback) {
        var value = ABILITY_PREPARATION.get(id);
        return value == null ? fallback : read(value);
    }

    public static int abilityCooldown(String id, int fallback) {
        var value = ABILITY_COOLDOWN.get(id);
        return value == null ? fallback : read(value);
    }

    public static boolean nativeSelfEnabled(ResourceLocation focus) {
        // The master switch is checked first and short-circuits the list lookup. Entries must
        // equal the focus id's full string form exactly, including its namespace.
        return read(NATIVE_ENABLED) && !read(NATIVE_DISABLED).contains(focus.toString());
    }

    /**
     * This is a plain alias of unboundedChannelTicks.
     */
    public static int nativeChannelTicks() { return unboundedChannelTicks(); }

    private GoetyConfig() {
    }

    private static <T> T read(ModConfigSpec.ConfigValue<T> value) {
        // Until the spec is loaded, the declared default is returned instead of the configured
        // value.
        return SPEC.isLoaded() ? value.get() : value.getDefault();
    }

    private static final ModConfigSpec.ConfigValue<List<? extends String>> NATIVE_DISABLED;
    private static final ModConfigSpec.BooleanValue NATIVE_ENABLED;

    public static int unboundedChannelTicks() { return read(UNBOUNDED_CHANNEL_TICKS); }

    public static boolean chantingEnabled() {
        return read(CHANTING_ENABLED);
    }

    public static boolean movementEnabled() {
        return read(MOVEMENT_ENABLED);
    }

    public static boolean creativeCooldown() {
        return read(CREATIVE_COOLDOWN);
    }

    public static boolean cooldownsEnabled() {
        return read(COOLDOWNS_ENABLED);
    }
}
