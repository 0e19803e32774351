/*
 * Assigns a glyph's ability tags and, for some foci, a target condition, both keyed by the glyph's
 * registry id. GoetyEffectGlyph calls it once per constructed glyph. Foci in no case get no tags,
 * and most get no condition. Conditions receive the caster and the target and return whether the
 * glyph applies to them.
 */
package dev.peltaria.glyph;

import com.Polarice3.Goety.utils.MiscCapHelper;

import dev.arsconflux.api.glyph.AbilityTags;
import dev.arsconflux.api.glyph.GlyphAbilities;
import dev.arsconflux.api.glyph.GlyphConditions;
import dev.peltaria.api.EffectFocus;
import dev.peltaria.casting.GoetyServantCasting;
import dev.peltaria.platform.NativeEffectHooks;

import java.util.Set;

import net.minecraft.resources.ResourceLocation;

final class GoetyAbilityHints {
    static void effect(ResourceLocation id, EffectFocus focus) {
        // Foci are grouped by role: buffs and heals aim at self and allies, breaths and beams are
        // channelled attacks, summons aim at positions or enemies, and plain attacks and control
        // effects aim at enemies or positions.
        Set<ResourceLocation> tags = switch (focus) {
            case HYSTERIA -> Set.of(AbilityTags.ATTACK, AbilityTags.SELF, AbilityTags.ALLY);
            case SOUL_HEAL -> Set.of(AbilityTags.HEALING, AbilityTags.SELF, AbilityTags.ALLY);
            case IRON_HIDE, CHILL_HIDE, BULWARK, LEAF_SHELL -> Set.of(
                AbilityTags.DEFENSE,
                AbilityTags.SELF,
                AbilityTags.ALLY);
            case FIRE_BREATH, FROST_BREATH, SWARM, CORRUPTED_BEAM, WATER_JET, PRISMA_BEAM -> Set.of(
                AbilityTags.ATTACK,
                AbilityTags.CHANNELING,
                AbilityTags.SELF,
                AbilityTags.ALLY,
                AbilityTags.POSITION);
            case HAUNTED_SKULL, WATCHING, SNARING, BLASTING, BLAZING, GHASTLY, GUARDIAN, ZOMBIE, SKELETON, VEX,
                LEAPING, HUNTING, MAULING, REAPER, WRAITH, PHANTOM, SLIMY, CARRION, WHISPER, FROSTBORN, SPRITE,
                VANGUARD, BLACKGUARD, ILLUSION ->
                Set.of(AbilityTags.SUMMONING, AbilityTags.SELF, AbilityTags.POSITION, AbilityTags.ENEMY);
            case WEAKENING, ENTANGLING, LAUNCH, BONE_PULL ->
                Set.of(AbilityTags.CONTROL, AbilityTags.ENEMY, AbilityTags.POSITION);
            case HELL_CLOUD, VOID_LIGHTNING_TRAP, ICE_CHUNK, FROST_NOVA, LIGHTNING, UPDRAFT, SHOCKWAVE, FANGS,
                IGNITE, FEAST, DISCHARGE, EARTH_FIST, GHOST_FIRE, LEECHING, ERUPTION, BIO_MINE, TEETH, THUNDERBOLT,
                HAIL, MONSOON, FIRE_BLAST, SONIC_BOOM, FLAME_STRIKE, VOID_RIFT, WIND_BLAST, SPIKES, THORN_TRAP,
                CORROSION ->
                Set.of(AbilityTags.ATTACK, AbilityTags.ENEMY, AbilityTags.POSITION);
            case CRAFTING, ENDER_CHEST -> Set.of(AbilityTags.UTILITY, AbilityTags.SELF, AbilityTags.PLAYER_ONLY);
            default -> Set.of();
        };
        // An empty set is skipped, so unlisted foci declare nothing rather than an empty tag set.
        if (!tags.isEmpty()) GlyphAbilities.declare(id, tags);
        switch (focus) {
            // Hysteria fits only a target above half health that lacks the effect; with 20 max
            // health the target needs more than 10. The effect instance is built only to read its
            // effect type.
            case HYSTERIA -> GlyphConditions.declare(
                id,
                (caster, target) -> target.getHealth() > target.getMaxHealth() * 0.5F
                    && !target.hasEffect(NativeEffectHooks.hysteria(1, 0).getEffect()));
            // The target must be alive and missing more than half a point of health; with 20 max
            // health it needs less than 19.5.
            case SOUL_HEAL -> GlyphConditions.declare(
                id, (caster, target) -> target.isAlive() && target.getHealth() < target.getMaxHealth() - 0.5F);
            case IRON_HIDE -> GlyphConditions.declare(
                id, (caster, target) -> !target.hasEffect(NativeEffectHooks.ironHide(1, 0).getEffect()));
            case CHILL_HIDE -> GlyphConditions.declare(
                id, (caster, target) -> !target.hasEffect(NativeEffectHooks.chillHide(1, 0).getEffect()));
            // Bulwark applies only when the target has no shields left, a count of zero or below.
            case BULWARK -> GlyphConditions.declare(
                id, (caster, target) -> MiscCapHelper.getShields(target) <= 0);
            // For these summons the target is ignored and only whether the caster may summon this
            // focus is checked.
            case BLAZING, GHASTLY, LEAPING, BLACKGUARD -> GlyphConditions.declare(
                id, (caster, target) -> GoetyServantCasting.canSummon(focus, caster));
            default -> {
            }
        }
    }

    private GoetyAbilityHints() {
    }
}
