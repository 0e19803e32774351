/*
 * Maps each EffectFocus to Goety's summon rules: how many servants one cast yields, which entity
 * seeds each summon, which staff- or environment-driven variant may replace it, and flags that
 * steer placement, sound, persistence and recall. variant takes the entity made by seed and may
 * discard it, so a servant is built by seed and then passed through variant. All methods are
 * static and keep no state. Randomness comes only from the caster's RNG, and several foci defer
 * their rules to NativeSummonHooks.
 */
package dev.peltaria.casting;

import com.Polarice3.Goety.api.magic.SpellType;
import com.Polarice3.Goety.common.entities.ModEntityType;
import com.Polarice3.Goety.common.entities.ally.BearServant;
import com.Polarice3.Goety.common.entities.neutral.Owned;
import com.Polarice3.Goety.common.items.ModItems;
import com.Polarice3.Goety.common.magic.SummonSpell;
import com.Polarice3.Goety.common.magic.spells.necromancy.SkeletonSpell;
import com.Polarice3.Goety.common.magic.spells.necromancy.ZombieSpell;
import com.Polarice3.Goety.common.magic.spells.wild.HuntingSpell;
import com.Polarice3.Goety.common.magic.spells.wild.SlimySpell;
import com.Polarice3.Goety.init.ModTags;
import com.Polarice3.Goety.utils.BlockFinder;
import com.Polarice3.Goety.utils.CuriosFinder;

import dev.peltaria.api.EffectFocus;
import dev.peltaria.platform.NativeSummonHooks;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BiomeTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Goety's per-effect servant tables as pure data.
 */
final class GoetyServantProfiles {
    /**
     * Holds only static helpers, so it is never instantiated.
     */
    private GoetyServantProfiles() {}

    /**
     * Summoned amount for the focus.
     */
    static int count(EffectFocus f, SummonSpell s, LivingEntity caster, ItemStack staff) {
        // The spell's rightStaff check drives most cases; the foci not listed fall through to the
        // zombie and skeleton rule in the default arm.
        return switch (f) {
            // nextInt(2) yields 0 or 1, so a right staff gives 2 or 3 servants; any other staff
            // gives exactly 1.
            case MINISTROUS -> s.rightStaff(staff) ? 2 + caster.getRandom().nextInt(2) : 1;
            // A right staff outranks a special slime staff: 2–3 random, then a fixed 2, else 1.
            // The cast through Object compiles for any SummonSpell but throws ClassCastException
            // unless s really is a SlimySpell.
            case SLIMY -> s.rightStaff(staff) ? 2 + caster.getRandom().nextInt(2)
                : ((SlimySpell) (Object) s).specialStaffs(staff) ? 2 : 1;
            // CARRION never yields fewer than 3; with a right staff, nextInt(4) makes the count 3
            // to 6.
            case CARRION -> s.rightStaff(staff) ? 3 + caster.getRandom().nextInt(4) : 3;
            case BREEZE, WHISPER, GUARDIAN -> s.rightStaff(staff) ? 2 : 1;
            // The boolean is drawn only when rightStaff holds, because && short-circuits, so only
            // about half of right-staff casts get the second golem.
            case FROSTBORN -> s.rightStaff(staff) && caster.getRandom().nextBoolean() ? 2 : 1;
            case SPRITE -> s.rightStaff(staff) ? 2 + caster.getRandom().nextInt(4) : 1;
            case BLAZING -> s.rightStaff(staff) ? 2 + caster.getRandom().nextInt(4) : 1;
            // Nether power subtracts 2 after the staff roll: a plain staff gives 3 − 2 = 1, and a
            // right staff gives 1 to 3. This pairs with seed, where Nether power swaps the mini
            // ghast for a full-size ghast.
            case GHASTLY -> (s.rightStaff(staff) ? 3 + caster.getRandom().nextInt(3) : 3)
                - (s.NetherPower(caster) ? 2 : 0);
            case WATCHING, SNARING, BLASTING ->
                s.rightStaff(staff) ? caster.getRandom().nextIntBetweenInclusive(2, 5) : 1;
            case VANGUARD, BLACKGUARD -> NativeSummonHooks.guardCount(f, s, caster, staff);
            case LEAPING -> s.rightStaff(staff) && caster.getRandom().nextBoolean() ? 2 : 1;
            case VEX -> s.rightStaff(staff) ? 3 + caster.getRandom().nextInt(3) : 3;
            // A right staff gives a fixed 3, a special hunting staff 2, otherwise 1. As with
            // SLIMY, s must be a HuntingSpell or the cast throws.
            case HUNTING -> s.rightStaff(staff) ? 3
                : ((HuntingSpell) (Object) s).specialStaffs(staff) ? 2 : 1;
            case MAULING -> s.rightStaff(staff) ? 2 : 1;
            case REAPER, WRAITH, PHANTOM -> NativeSummonHooks.necromancyCount(f, s, caster, staff);
            // The Nameless Staff is tested first, so it gives 7 even when rightStaff would also
            // hold. Otherwise a right staff gives 2–5, a special zombie or skeleton staff 2, and
            // anything else 1.
            default -> staff.is(ModItems.NAMELESS_STAFF.get()) ? 7
                : s.rightStaff(staff) ? 2 + caster.getRandom().nextInt(4)
                : special(s, staff) ? 2 : 1;
        };
    }

    /**
     * True only for a ZombieSpell or SkeletonSpell whose specialStaffs accepts the staff; any
     * other spell type gives false.
     */
    private static boolean special(SummonSpell s, ItemStack staff) {
        return s instanceof ZombieSpell z ? z.specialStaffs(staff)
            : s instanceof SkeletonSpell sk && sk.specialStaffs(staff);
    }

    /**
     * Create the seed servant, choosing alternates by the caster's
     * Geo and Nether power and Unholy set. The returned entity is not
     * added to the world.
     *
     * @throws IllegalArgumentException for a focus that has no servant
     */
    static Owned seed(EffectFocus f, ServerLevel world, SummonSpell spell, LivingEntity caster) {
        // Each arm only picks the base entity. The caster's Geo and Nether power and Unholy set
        // are read at call time, and foci without an arm reach the throwing default.
        return switch (f) {
            case MINISTROUS -> spell.GeoPower(caster)
                ? ModEntityType.REDSTONE_MINISTROSITY.get().create(world)
                : ModEntityType.STONE_MINISTROSITY.get().create(world);
            case BREEZE -> NativeSummonHooks.breeze(world);
            case SLIMY -> ModEntityType.SLIME_SERVANT.get().create(world);
            case CARRION -> ModEntityType.CARRION_FLY.get().create(world);
            case WHISPER -> ModEntityType.WHISPERER.get().create(world);
            case FROSTBORN -> ModEntityType.ICE_GOLEM.get().create(world);
            case SPRITE -> ModEntityType.SPRITE.get().create(world);
            case BLAZING -> CuriosFinder.hasUnholySet(caster)
                ? ModEntityType.INFERNO.get().create(world)
                : ModEntityType.BLAZE_SERVANT.get().create(world);
            // Nether power is checked before the Unholy set, so an Unholy set without Nether power
            // still yields a mini ghast, and the Malghast needs both.
            case GHASTLY -> !spell.NetherPower(caster)
                ? ModEntityType.MINI_GHAST.get().create(world)
                : CuriosFinder.hasUnholySet(caster)
                    ? ModEntityType.MALGHAST.get().create(world)
                    : ModEntityType.GHAST_SERVANT.get().create(world);
            case GUARDIAN -> ModEntityType.GUARDIAN_SERVANT.get().create(world);
            case WATCHING -> ModEntityType.WATCHLING_SERVANT.get().create(world);
            case SNARING -> ModEntityType.SNARELING_SERVANT.get().create(world);
            case BLASTING -> ModEntityType.BLASTLING_SERVANT.get().create(world);
            case VANGUARD -> ModEntityType.VANGUARD_SERVANT.get().create(world);
            case BLACKGUARD -> ModEntityType.BLACKGUARD_SERVANT.get().create(world);
            case LEAPING -> ModEntityType.LEAPLEAF.get().create(world);
            case VEX -> ModEntityType.VEX_SERVANT.get().create(world);
            case HUNTING -> ModEntityType.BLACK_WOLF.get().create(world);
            case MAULING -> ModEntityType.BEAR_SERVANT.get().create(world);
            case REAPER -> ModEntityType.REAPER_SERVANT.get().create(world);
            case WRAITH -> ModEntityType.WRAITH_SERVANT.get().create(world);
            case PHANTOM -> ModEntityType.PHANTOM_SERVANT.get().create(world);
            case ZOMBIE -> ModEntityType.ZOMBIE_SERVANT.get().create(world);
            case SKELETON -> ModEntityType.SKELETON_SERVANT.get().create(world);
            default -> throw new IllegalArgumentException("Not a servant focus: " + f);
        };
    }

    /**
     * Apply the post-summon variant swaps. When a different type
     * resolves and its entity passes the spell's summon predicate, the
     * seed is discarded and the replacement returned; otherwise the
     * seed is kept as-is.
     */
    static Owned variant(EffectFocus f, Owned seed, ServerLevel world, BlockPos pos,
                         SummonSpell s, LivingEntity caster, ItemStack staff) {
        // Starts from the seed's own type. In each chain only the first matching condition
        // applies, so the order of the tests sets their priority.
        EntityType<?> type = seed.getType();
        if (f == EffectFocus.SLIMY) {
            // A special slime staff ignores the surroundings entirely; a special staff of none of
            // the three listed types leaves the plain slime.
            if (((SlimySpell) (Object) s).specialStaffs(staff)) {
                if (s.typeStaff(staff, SpellType.ABYSS)) type = ModEntityType.TROPICAL_SLIME_SERVANT.get();
                else if (s.typeStaff(staff, SpellType.NECROMANCY)) type = ModEntityType.CRYPT_SLIME_SERVANT.get();
                else if (s.typeStaff(staff, SpellType.NETHER)) type = ModEntityType.MAGMA_CUBE_SERVANT.get();
            } else if (world.isWaterAt(pos)) type = ModEntityType.TROPICAL_SLIME_SERVANT.get();
            else if (world.dimension() == Level.NETHER) type = ModEntityType.MAGMA_CUBE_SERVANT.get();
            else if (BlockFinder.findStructure(world, pos, ModTags.Structures.CRYPT)) type = ModEntityType.CRYPT_SLIME_SERVANT.get();
        } else if (f == EffectFocus.WHISPER) {
            // Either water at the spot or an Abyss staff is enough to switch to the Wavewhisperer.
            if (world.isWaterAt(pos) || s.typeStaff(staff, SpellType.ABYSS)) type = ModEntityType.WAVEWHISPERER.get();
        } else if (f == EffectFocus.BLACKGUARD) {
            // The Blackguard type comes wholly from the hook; a null result or the seed's own type
            // both keep the seed further down.
            type = NativeSummonHooks.blackguardType(staff);
        } else if (f == EffectFocus.HUNTING) {
            // Example of priority: a Necromancy staff under open sky in a thunderstorm gives a
            // skeleton wolf, because the Necromancy test runs before the storm test.
            if (s.typeStaff(staff, SpellType.NECROMANCY)) type = ModEntityType.SKELETON_WOLF.get();
            else if ((world.isThundering() && world.canSeeSky(pos)) || s.typeStaff(staff, SpellType.STORM)) type = ModEntityType.STORMHOUND.get();
            else if (NativeSummonHooks.mountain(world, pos) || s.typeStaff(staff, SpellType.WIND)) type = ModEntityType.TWILIGHT_GOAT.get();
            else if (world.isWaterAt(pos) || s.typeStaff(staff, SpellType.ABYSS)) type = ModEntityType.SNAPPER.get();
            else if (NativeSummonHooks.snow(world, pos) || s.typeStaff(staff, SpellType.FROST)) type = ModEntityType.WINTER_WOLF.get();
            else if (world.dimensionType().ultraWarm() || world.getBiome(pos).is(BiomeTags.IS_NETHER) || s.typeStaff(staff, SpellType.NETHER)) type = ModEntityType.HELLHOUND.get();
        } else if (f == EffectFocus.MAULING) {
            // The cave case changes no type and only flags the seed bear, but because it sits in
            // the chain it blocks the Hoglin test below. At y 40 with no sky view, a Nether staff
            // therefore still yields a cave bear rather than a hoglin.
            if (world.isWaterAt(pos) || s.typeStaff(staff, SpellType.ABYSS)) type = ModEntityType.GNASHER.get();
            else if (s.typeStaff(staff, SpellType.FROST) || NativeSummonHooks.cold(world, pos)) type = ModEntityType.POLAR_BEAR_SERVANT.get();
            else if (pos.getY() <= 64 && !world.canSeeSky(pos) && seed instanceof BearServant bear) bear.setBearCave();
            else if (s.typeStaff(staff, SpellType.NETHER) || world.dimension() == Level.NETHER) type = ModEntityType.HOGLIN_SERVANT.get();
        } else if (f == EffectFocus.WRAITH) {
            // A Wild staff forces the muck wraith; otherwise the seed chooses its own variant,
            // with a null player when the caster is not a Player.
            if (s.typeStaff(staff, SpellType.WILD)) type = ModEntityType.MUCK_WRAITH_SERVANT.get();
            else type = seed.getVariant(caster instanceof Player p ? p : null, world, pos);
        } else if (f == EffectFocus.ZOMBIE || f == EffectFocus.SKELETON) {
            boolean zombie = f == EffectFocus.ZOMBIE;
            // A staff that is not special defers to the seed's own getVariant. A special staff
            // picks by staff type in the order Frost, Storm, Wild, Nether, Abyss, then the Ominous
            // Staff. A special staff matching none of these keeps the seed.
            if (!special(s, staff)) type = seed.getVariant(caster instanceof Player p ? p : null, world, pos);
            else if (s.typeStaff(staff, SpellType.FROST)) type = zombie ? ModEntityType.FROZEN_ZOMBIE_SERVANT.get() : ModEntityType.STRAY_SERVANT.get();
            else if (s.typeStaff(staff, SpellType.STORM)) type = zombie ? ModEntityType.FRAYED_SERVANT.get() : ModEntityType.RATTLED_SERVANT.get();
            else if (s.typeStaff(staff, SpellType.WILD)) type = zombie ? ModEntityType.JUNGLE_ZOMBIE_SERVANT.get() : ModEntityType.MOSSY_SKELETON_SERVANT.get();
            else if (s.typeStaff(staff, SpellType.NETHER)) type = zombie ? ModEntityType.ZPIGLIN_SERVANT.get() : ModEntityType.WITHER_SKELETON_SERVANT.get();
            else if (s.typeStaff(staff, SpellType.ABYSS)) type = zombie ? ModEntityType.DROWNED_SERVANT.get() : ModEntityType.SUNKEN_SKELETON_SERVANT.get();
            else if (staff.is(ModItems.OMINOUS_STAFF.get())) type = zombie ? ModEntityType.ZOMBIE_VINDICATOR_SERVANT.get() : ModEntityType.SKELETON_PILLAGER_SERVANT.get();
        }
        // A null type or an unchanged type returns the seed untouched, without creating any
        // entity.
        if (type == null || type == seed.getType()) return seed;
        Entity candidate = type.create(world);
        // The swap happens only when the new entity is Owned and passes the spell's summon
        // predicate. The seed is discarded only then, so exactly one of the two entities is left
        // for the caller.
        if (candidate instanceof Owned replacement && s.summonPredicate().test(replacement)) {
            seed.discard();
            return replacement;
        }
        // A rejected or non-Owned candidate is discarded and the seed kept.
        if (candidate != null) candidate.discard();
        return seed;
    }

    // --- behavior-shaping questions the focus asks ---

    /** Foci whose summons fly. */
    static boolean nearbyFlying(EffectFocus f) {
        // Also read by grounded, which never grounds these foci.
        return f == EffectFocus.VEX || f == EffectFocus.CARRION || f == EffectFocus.SPRITE || f == EffectFocus.GHASTLY;
    }

    /** Foci that use the water search. */
    static boolean waterSearch(EffectFocus f) {
        return f == EffectFocus.HUNTING || f == EffectFocus.MAULING || f == EffectFocus.SLIMY
            || f == EffectFocus.WHISPER || f == EffectFocus.BLAZING || f == EffectFocus.GUARDIAN
            || f == EffectFocus.BREEZE;
    }

    /** The summon is a guard. */
    static boolean guard(EffectFocus f) {
        return f == EffectFocus.VANGUARD || f == EffectFocus.BLACKGUARD;
    }

    /** Guards switch into formation-keeping with a Nameless Staff. */
    static boolean formation(EffectFocus f, ItemStack staff) {
        // Requires both a guard focus and the Nameless Staff; the staff alone changes nothing for
        // other foci.
        return guard(f) && staff.is(ModItems.NAMELESS_STAFF.get());
    }

    /** Foci whose summons may be persistent (all but ephemeral-summon types). */
    static boolean persistent(EffectFocus f) {
        // Returns false only for these four foci; every other focus, including ones with no
        // servant, returns true.
        return f != EffectFocus.VEX && f != EffectFocus.PHANTOM && f != EffectFocus.SPRITE && f != EffectFocus.GHASTLY;
    }

    /**
     * Matches persistent except for GHASTLY, which returns true here.
     */
    static boolean uponSummon(EffectFocus f) {
        return f != EffectFocus.VEX && f != EffectFocus.PHANTOM && f != EffectFocus.SPRITE;
    }

    /** Foci that use the wild summon sound. */
    static boolean wildSound(EffectFocus f) {
        // Zombie, skeleton, the guards, vex, blazing, guardian and the necromancy foci all reach
        // the default and return false.
        return switch (f) {
            case MINISTROUS, BREEZE, SLIMY, CARRION, WHISPER, FROSTBORN, SPRITE, GHASTLY,
                WATCHING, SNARING, BLASTING, LEAPING, HUNTING, MAULING -> true;
            default -> false;
        };
    }

    /** Whether the summon is placed on the ground: never for flyers or water-bound types;
        for mauling only while the caster is out of water. */
    static boolean grounded(EffectFocus f, Owned servant, LivingEntity caster) {
        // Flyers, PHANTOM and GUARDIAN are tested first, so they return false no matter which
        // entity was produced.
        if (nearbyFlying(f) || f == EffectFocus.PHANTOM || f == EffectFocus.GUARDIAN) return false;
        // Mauling depends only on the caster, so a gnasher and a polar bear both follow whether
        // the caster is underwater.
        if (f == EffectFocus.MAULING) return !caster.isUnderWater();
        // The check uses the servant's resolved type, so it gives the intended answer only after
        // variant has run. A Drowned from a zombie Abyss staff, for example, is not grounded.
        return servant.getType() != ModEntityType.TROPICAL_SLIME_SERVANT.get()
            && servant.getType() != ModEntityType.WAVEWHISPERER.get()
            && servant.getType() != ModEntityType.SNAPPER.get()
            && servant.getType() != ModEntityType.DROWNED_SERVANT.get()
            && servant.getType() != ModEntityType.SUNKEN_SKELETON_SERVANT.get();
    }

    /** Snappers and gnashers can only be recalled while the caster is underwater. */
    static boolean recallable(EffectFocus f, LivingEntity servant, LivingEntity caster) {
        // && binds tighter than ||, so a caster who is underwater can recall any servant.
        // Otherwise only a snapper under HUNTING and a gnasher under MAULING are refused; a
        // HUNTING snapper with the caster on land, for example, returns false.
        return (f != EffectFocus.HUNTING || servant.getType() != ModEntityType.SNAPPER.get())
            && (f != EffectFocus.MAULING || servant.getType() != ModEntityType.GNASHER.get())
            || caster.isUnderWater();
    }
}
