/*
 * Builds one NeoForge config spec in a static initializer and exposes its values through static
 * fields and getters. The sections are resources, chanting, cooldowns, channels, bossAbilities,
 * abilities and native_self. Inside abilities, each AbilitySpells.Ability gets its own subsection
 * keyed by its glyph. Getters go through read, which returns each value's default until the spec
 * is loaded, so they can be called early. The public value fields skip that fallback when a caller
 * reads them directly.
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
    public static final ModConfigSpec SPEC;

    public static final ModConfigSpec.EnumValue<ResourceSource> RESOURCE_SOURCE;

    /**
     * Each per-augment or per-effect cost defaults to 5 and accepts 0 to 1,000,000.
     */
    public static final ModConfigSpec.IntValue BURNING_COST;
    public static final ModConfigSpec.IntValue EXTENSION_COST;
    public static final ModConfigSpec.IntValue LIFE_ABSORB_COST;
    public static final ModConfigSpec.IntValue SOUL_EATER_COST;

    /**
     * This value is the fallback lifetime that replaces a native duration of zero. The getters
     * unboundedChannelTicks and nativeChannelTicks both return it.
     */
    public static final ModConfigSpec.IntValue UNBOUNDED_CHANNEL_TICKS;
    public static final ModConfigSpec.BooleanValue CHANTING_ENABLED;
    public static final ModConfigSpec.BooleanValue MOVEMENT_ENABLED;
    public static final ModConfigSpec.BooleanValue COOLDOWNS_ENABLED;
    public static final ModConfigSpec.BooleanValue CREATIVE_COOLDOWN;

    // The boss-ability and native-self values stay private; callers go through the getters below.
    private static final ModConfigSpec.BooleanValue CAP_DEATH_ARROW_PERCENTAGE;
    private static final ModConfigSpec.DoubleValue DEATH_ARROW_PERCENTAGE_CAP;
    private static final ModConfigSpec.BooleanValue NATIVE_ENABLED;
    private static final ModConfigSpec.ConfigValue<List<? extends String>> NATIVE_DISABLED;
    /**
     * Both maps are filled only by the ability loop in the static block, with one entry per
     * Ability glyph. A glyph that is not in the map gets the caller's fallback instead.
     */
    private static final Map<String, ModConfigSpec.IntValue> ABILITY_PREPARATION = new HashMap<>();
    private static final Map<String, ModConfigSpec.IntValue> ABILITY_COOLDOWN = new HashMap<>();

    static {
        // Every push must be matched by a pop before the next section. Otherwise later keys would
        // nest under the previous section's path.
        ModConfigSpec.Builder b = new ModConfigSpec.Builder();
        b.push("resources");
        RESOURCE_SOURCE = b
                .comment("Resource used by Goety glyph triggers. Native Goety and other Ars glyphs retain their own rules.")
                .defineEnum("source", ResourceSource.SOUL_ENERGY);
        BURNING_COST = b
                .comment("Additional trigger cost per Burning augment, before native soul discounts. Uses the selected resource.")
                .defineInRange("burningCostPerUnit", 5, 0, 1_000_000);
        EXTENSION_COST = b
                .comment("Additional trigger cost per Extension augment, before native soul discounts.")
                .defineInRange("extensionCostPerUnit", 5, 0, 1_000_000);
        LIFE_ABSORB_COST = b
                .comment("Additional trigger cost for Life Absorb, before native soul discounts.")
                .defineInRange("lifeAbsorbCost", 5, 0, 1_000_000);
        SOUL_EATER_COST = b
                .comment("Additional trigger cost per Soul Eater augment, before native soul discounts.")
                .defineInRange("soulEaterCostPerUnit", 5, 0, 1_000_000);
        b.pop();

        b.push("chanting");
        CHANTING_ENABLED = b.comment("Native Goety preparation on active Ars recipes containing Goety glyphs. Mixed casts prepare once via Conflux.",
                        "Includes native casting-speed/gear adjustments. Charging focuses contribute castUp, not item-use lifetime.",
                        "Does not reproduce hold-to-charge, magazine cadence or charge-dependent strength.",
                        "False restores immediate casting. Hits, Orbit/Echo and passive triggers never re-chant.")
                .define("enabled", true);
        MOVEMENT_ENABLED = b.comment("Apply native-style player movement limits during Conflux preparations containing Goety glyphs.",
                        "Uses Goety fullStopCast: stop movement/jumping when enabled, otherwise 20% walking speed.",
                        "Does not affect pure Ars recipes, passengers or native Goety casting.")
                .define("movementRestrictions", true);
        b.pop();

        b.push("cooldowns");
        COOLDOWNS_ENABLED = b.comment("Native focus cooldowns shared with Goety wands and other Ars recipes. Includes native cooldown reduction.",
                        "Check before preparation and again on release. An acknowledged release starts each distinct focus cooldown once.",
                        "Creative bypasses existing cooldowns and adds none unless creativeCooldown is enabled; resources remain free.",
                        "Existing projectiles and repeated triggers continue; custom charge/stop-based cooldown lifecycles are not reproduced.",
                        "Automatic devices, passive effects and third-party direct resolvers are unaffected unless explicitly integrated.")
                .define("enabled", true);
        CREATIVE_COOLDOWN = b.comment("Apply bridge focus cooldowns in creative mode. False bypasses both checks and writes.",
                        "True restores the original Goety creative cooldown behavior.")
                .define("creativeCooldown", false);
        b.pop();

        b.push("channels");
        // The minimum of 1 means the configured replacement itself can never be zero, the value
        // that marks an infinite native duration.
        UNBOUNDED_CHANNEL_TICKS = b.comment("Finite base lifetime in ticks for supported held-channel spells whose native duration is infinite (zero).",
                        "Used by Corrupted Beam, Water Jet, Warding, Flying, Telekinesis and Burrowing when their native duration is zero. Positive native durations retain their own value. Ars duration augments scale this base.",
                        "This does not change native Goety wand casting.")
                .defineInRange("unboundedDurationTicks", 200, 1, 72_000);
        b.pop();

        b.push("bossAbilities");
        CAP_DEATH_ARROW_PERCENTAGE = b
                .comment("Cap the additional native percentage health loss of bridge-created Death Arrows. Native arrows and equipment qualifications are unchanged.")
                .define("capDeathArrowPercentage", true);
        DEATH_ARROW_PERCENTAGE_CAP = b
                .comment("Maximum additional health loss per qualified Death Arrow hit, before ordinary healing events.")
                .defineInRange("deathArrowPercentageCap", 20.0D, 0.0D, 1_000_000.0D);
        b.pop();

        b.push("abilities");
        // Defaults come from each ability's own preparation and cooldown fields. Both accept 0 to
        // 72,000 ticks.
        for (AbilitySpells.Ability ability : AbilitySpells.Ability.values()) {
            b.push(ability.glyph);
            ABILITY_PREPARATION.put(ability.glyph, b
                    .comment("Base preparation in ticks; Goety casting-speed reductions apply.")
                    .defineInRange("preparationTicks", ability.preparation, 0, 72_000));
            ABILITY_COOLDOWN.put(ability.glyph, b
                    .comment("Base cooldown in ticks; Goety cooldown reductions apply. This ability has no native focus.")
                    .defineInRange("cooldownTicks", ability.cooldown, 0, 72_000));
            b.pop();
        }
        b.pop();

        b.push("native_self");
        NATIVE_ENABLED = b
                .comment("Generate self-casting glyphs for addon IFocus items. Native callbacks execute on the real player.")
                .define("enabled", true);
        // The validator accepts only String elements, and the default is an empty list, which
        // excludes no focus.
        NATIVE_DISABLED = b
                .comment("Focus item IDs excluded from native self casting.")
                .defineList("disabledFocuses", List.of(), value -> value instanceof String);
        b.pop();

        // Building happens after every define, so all the static fields above are assigned before
        // SPEC exists.
        SPEC = b.build();
    }

    /**
     * An unknown glyph returns the fallback regardless of config. For example, a glyph with no
     * Ability entry and fallback 40 always yields 40. A known glyph yields its configured or
     * default value.
     */
    public static int abilityPreparation(String glyph, int fallback) {
        var value = ABILITY_PREPARATION.get(glyph);
        return value == null ? fallback : read(value);
    }

    public static int abilityCooldown(String glyph, int fallback) {
        var value = ABILITY_COOLDOWN.get(glyph);
        return value == null ? fallback : read(value);
    }

    public static boolean capDeathArrowPercentage() {
        return read(CAP_DEATH_ARROW_PERCENTAGE);
    }

    /**
     * The double setting is narrowed to float, so the default 20.0 becomes 20.0F.
     */
    public static float deathArrowPercentageCap() {
        return read(DEATH_ARROW_PERCENTAGE_CAP).floatValue();
    }

    /**
     * The master switch is checked first. List entries must equal the focus id's full string
     * form, namespace included.
     */
    public static boolean nativeSelfEnabled(ResourceLocation focus) {
        // For example, an entry "examplemod:some_focus" excludes that id, while "some_focus" alone
        // never matches.
        return read(NATIVE_ENABLED) && !read(NATIVE_DISABLED).contains(focus.toString());
    }

    private GoetyConfig() {
    }

    private static <T> T read(ModConfigSpec.ConfigValue<T> value) {
        // Before loading, a getter gets the default. For example, unboundedChannelTicks returns
        // 200 even if the file sets another value.
        return SPEC.isLoaded() ? value.get() : value.getDefault();
    }

    public static int unboundedChannelTicks() {
        return read(UNBOUNDED_CHANNEL_TICKS);
    }

    /**
     * The native self-cast channels share the unbounded channel lifetime; this is a plain alias.
     */
    public static int nativeChannelTicks() {
        return unboundedChannelTicks();
    }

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
