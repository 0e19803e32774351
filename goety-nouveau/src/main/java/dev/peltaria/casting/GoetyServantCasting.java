/*
 * Summons Goety servants for a focus at the cast's hit point, or recalls existing ones when the
 * caster sneaks. apply counts the owner's living servants that match the spell's summon predicate,
 * stops at the summon limit, and derives potency and duration from native defaults, Ars augments
 * and enchanted-focus bonuses. For each servant to create, it seeds an entity through
 * GoetyServantProfiles and picks a spawn position by focus. It checks chunk loading, build height
 * and collisions, applies buffs and a target, then adds the entity to the world. A servant that
 * fails any check is discarded and the loop moves on. Sounds and SummonDown run once if at least
 * one servant was added.
 */
package dev.peltaria.casting;

import com.Polarice3.Goety.api.entities.IOwned;
import com.Polarice3.Goety.common.entities.ModEntityType;
import com.Polarice3.Goety.common.entities.ally.SlimeServant;
import com.Polarice3.Goety.common.entities.ally.illager.raider.AllyIrk;
import com.Polarice3.Goety.common.entities.ally.illager.raider.AllyVex;
import com.Polarice3.Goety.common.entities.ally.undead.PhantomServant;
import com.Polarice3.Goety.common.entities.ally.undead.skeleton.AbstractSkeletonServant;
import com.Polarice3.Goety.common.entities.hostile.servants.Malghast;
import com.Polarice3.Goety.common.entities.neutral.DrownedNecromancer;
import com.Polarice3.Goety.common.entities.neutral.Owned;
import com.Polarice3.Goety.common.magic.SummonSpell;
import com.Polarice3.Goety.config.SpellConfig;
import com.Polarice3.Goety.init.ModSounds;
import com.Polarice3.Goety.utils.BlockFinder;
import com.Polarice3.Goety.utils.MobUtil;
import com.Polarice3.Goety.utils.SEHelper;
import com.Polarice3.Goety.utils.SoundUtil;
import com.Polarice3.Goety.utils.WandUtil;
import com.hollingsworth.arsnouveau.api.spell.SpellStats;

import dev.arsconflux.api.context.CastContext;
import dev.arsconflux.api.targeting.Allies;
import dev.peltaria.api.EffectFocus;
import dev.peltaria.api.NativeSpellStats;
import dev.peltaria.platform.NativeEffectHooks;
import dev.peltaria.platform.NativeSummonHooks;

import java.util.ArrayList;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySelector;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Summons Goety servants for a focus, or recalls existing ones while the caster sneaks.
 */
public final class GoetyServantCasting {
    private GoetyServantCasting() {}

    public static boolean apply(EffectFocus focus, ServerLevel world, CastContext frame,
                                SummonSpell spell, NativeSpellStats defaults, SpellStats ars) {
        LivingEntity caster = frame.caster();
        // Servants are counted and owned by this owner, while positioning, buffs and sounds use
        // the caster.
        LivingEntity owner = NativeSummonHooks.owner(caster);
        ArrayList<LivingEntity> owned = owned(world, owner, spell);

        // A sneaking caster recalls instead of summoning, so the summon limit and duration are not
        // consulted.
        if (GoetyResources.sneaking(caster))
            return recall(focus, world, caster, spell, owned);

        // With a limit of 5 and 3 owned, 2 slots remain; owning more than the limit still gives 0.
        int remaining = Math.max(0,
            spell.summonLimit() - owned.size());
        if (remaining == 0) return false;

        // Ars amp and duration are truncated to whole levels and floored at zero before the focus
        // bonuses are added.
        int potency = Math.max(0, defaults.potency() + (int) ars.getAmpMultiplier());
        int duration = Math.max(0, defaults.duration() + (int) ars.getDurationMultiplier());

        if (WandUtil.enchantedFocus(caster)) {
            potency += WandUtil.getPotencyLevel(caster);
            duration += NativeEffectHooks.duration(caster) + NativeSummonHooks.additionalDuration(caster);
        }

        // The duration multiplies the summon lifespan later, so zero or less would give no life at
        // all.
        if (duration <= 0) return false;

        HitResult result = frame.target();
        Vec3 summonLocation = result instanceof EntityHitResult hit
                ? hit.getEntity().position()
                : result.getLocation();

        // lengthSqr is not finite when any coordinate is NaN or infinite; the target chunk must
        // also be loaded.
        if (!Double.isFinite(summonLocation.lengthSqr())
                || !world.hasChunkAt(BlockPos.containing(summonLocation))) return false;

        ItemStack staff = GoetyResources.staff(caster);
        // Never creates more servants than there are free slots.
        int toCreate = Math.min(remaining, GoetyServantProfiles.count(
            focus, spell, caster, staff));
        // Only a living, alive, non-allied entity that is in this world, is not the caster, and is
        // not in creative or spectator mode becomes the forced target.
        LivingEntity preferredTarget = result instanceof EntityHitResult hit
                && hit.getEntity() instanceof LivingEntity living
                && living.isAlive()
                && living.level() == world
                && living != caster
                && !Allies.areAllies(caster, living)
                && EntitySelector.NO_CREATIVE_OR_SPECTATOR.test(living)
                ? living
                : null;

        boolean summoned = false;
        // Carried across iterations, so each phantom's finalizeGroup receives the group returned
        // for the previous phantom.
        SpawnGroupData phantomGroup = null;

        for (int index = 0; index < toCreate; index++) {
            // A null seed is skipped and does not count toward summoned.
            Owned servant = GoetyServantProfiles.seed(focus, world, spell, caster);
            if (servant == null) continue;

            BlockPos core = BlockPos.containing(summonLocation);
            boolean huge = focus == EffectFocus.GHASTLY && spell.NetherPower(caster);
            // Phantoms search 15 blocks, a Ghastly focus with NetherPower searches 12, and
            // everything else searches 5.
            int searchRadius = focus == EffectFocus.PHANTOM
                    ? 15 : huge ? 12 : 5;
            // The whole search area must be loaded before placing the servant.
            boolean generated = true;
            // Only the four corners at plus or minus the radius are tested, because the centre was
            // already checked before the loop.
            for (int dx : new int[]{-searchRadius, searchRadius})
                for (int dz : new int[]{-searchRadius, searchRadius})
                    generated &= world.hasChunkAt(core.offset(dx, 0, dz));

            if (!generated) { servant.discard(); continue; }

            Vec3 formationPosition = null;
            BlockPos spawnPos;

            // Formation places each servant 2 blocks ahead and (index - 3) blocks sideways. Facing
            // south (stepX 0, stepZ 1), index 0 lands at x - 3, z + 2, and index 3 lands straight
            // ahead.
            if (GoetyServantProfiles.formation(focus, staff)) {
                Direction facing = caster.getDirection();
                Vec3 spawn = summonLocation.add(
                    2 * facing.getStepX() + (index - 3) * facing.getStepZ(),
                    0.0D,
                    2 * facing.getStepZ() + (index - 3) * facing.getStepX());
                spawnPos = BlockPos.containing(spawn);

                // The exact Vec3 is kept only when its box is free; otherwise the usual radius
                // search picks a block.
                if (world.noCollision(servant, servant.getBoundingBox().move(spawn)))
                    formationPosition = spawn;
                else spawnPos = BlockFinder.SummonRadius(core, servant, world);
            } else if (huge) {
                spawnPos = BlockFinder.SummonFlyingRadius(core.above(2),
                    servant, world, 12);
            } else if (GoetyServantProfiles.nearbyFlying(focus)) {
                // A random offset from -2 to 2 on x and z, one block up.
                spawnPos = core.offset(-2 + world.random.nextInt(5),
                    1, -2 + world.random.nextInt(5));
            } else if (focus == EffectFocus.PHANTOM) {
                spawnPos = BlockFinder.SummonFlyingRadius(core, servant, world, 15);
                // The ceiling lies 20 to 34 blocks above the core, capped two below the build
                // limit. The loop then raises the phantom until the block above it blocks motion
                // or the ceiling is reached.
                int ceiling = core.getY() + 20 + caster.getRandom().nextInt(15);
                ceiling = Math.min(world.getMaxBuildHeight() - 2, ceiling);
                for (; spawnPos.getY() < ceiling
                        && !world.getBlockState(spawnPos.above()).blocksMotion();
                     spawnPos = spawnPos.above());
            } else if (GoetyServantProfiles.waterSearch(focus)
                    && caster.isUnderWater()) {
                // Falls back to the core when no water spot is found.
                spawnPos = waterPosition(core, world);
            } else {
                spawnPos = BlockFinder.SummonRadius(core, servant, world);
            }

            // Every branch's result is rechecked for a loaded chunk and the build range, since the
            // searches and random offsets can leave it.
            if (!world.hasChunkAt(spawnPos)
                    || spawnPos.getY() < world.getMinBuildHeight()
                    || spawnPos.getY() >= world.getMaxBuildHeight()) {
                servant.discard(); continue;
            }

            // variant may return a different entity, so the reference is replaced before anything
            // is configured.
            servant = GoetyServantProfiles.variant(focus, servant, world,
                spawnPos, spell, caster, staff);

            servant.setTrueOwner(owner);
            // Sprite and Ghastly servants take the caster's yaw; every other servant starts at yaw
            // 0.
            servant.moveTo(spawnPos,
                focus == EffectFocus.SPRITE
                || focus == EffectFocus.GHASTLY
                    ? caster.getYRot() : 0.0F,
                0.0F);
            // Restores the exact formation position that moveTo's block position would otherwise
            // replace.
            if (formationPosition != null) servant.setPos(formationPosition);
            if (GoetyServantProfiles.formation(focus, staff)) {
                servant.setYHeadRot(caster.getYHeadRot());
                servant.setYRot(caster.getYRot());
            }
            if (GoetyServantProfiles.grounded(focus, servant, caster))
                MobUtil.moveDownToGround(servant);
            // Any block collision after grounding discards the servant.
            if (world.getBlockCollisions(servant,
                    servant.getBoundingBox()).iterator().hasNext()) {
                servant.discard(); continue;
            }

            if (focus == EffectFocus.PHANTOM)
                phantomGroup = NativeSummonHooks.finalizeGroup(world, servant,
                    servant.blockPosition(), phantomGroup);
            // The lifespan is the world's summon lifespan times duration; for example, a duration
            // of 3 gives three lifespans.
            servant.setLimitedLife(MobUtil.getSummonLifespan(world) * duration);
            if (GoetyServantProfiles.persistent(focus))
                servant.setPersistenceRequired();

            if (focus == EffectFocus.SKELETON
                    && servant instanceof AbstractSkeletonServant skeleton)
                skeleton.setArrowPower(potency);
            // Guard foci are buffed here, before finalizeSpawn; other foci are buffed below, so
            // each servant is buffed at most once.
            if (GoetyServantProfiles.guard(focus)) spell.buffSummon(caster, servant, potency);
            if (focus != EffectFocus.PHANTOM) NativeSummonHooks.finalizeSpawn(world, servant,
                servant.blockPosition());
            if (focus == EffectFocus.HUNTING) NativeSummonHooks.huntingArmor(servant);

            if (focus == EffectFocus.SLIMY
                    && servant instanceof SlimeServant slime) {
                // Size 2 enlarges the slime's box, so collisions are checked again.
                slime.setSize(2, true);
                if (world.getBlockCollisions(slime,
                        slime.getBoundingBox()).iterator().hasNext()) {
                    slime.discard(); continue;
                }
            }
            if (servant instanceof PhantomServant phantom && potency > 0) {
                // Phantom size follows potency, so the larger box is checked against the height
                // limit and blocks.
                phantom.setPhantomSize(potency);
                if (phantom.getBoundingBox().maxY > world.getMaxBuildHeight()
                        || world.getBlockCollisions(phantom,
                        phantom.getBoundingBox()).iterator().hasNext()) {
                    phantom.discard(); continue;
                }
            }
            // A final bounds check after every size change.
            if (servant.getBoundingBox().minY < world.getMinBuildHeight()
                    || servant.getBoundingBox().maxY > world.getMaxBuildHeight()) {
                servant.discard(); continue;
            }

            if (servant instanceof AllyVex vex) {
                vex.setBoundOrigin(spawnPos);
                if (potency > 0) NativeSummonHooks.sharpen(vex, potency);
            }
            if (focus == EffectFocus.GHASTLY
                    && servant instanceof Malghast ghast) {
                MobEffectInstance weakness =
                        caster.getEffect(MobEffects.WEAKNESS);
                // The weakness strength is its amplifier plus one. Potency 4 with Weakness II
                // (amplifier 1) gives fireball damage 4 - 2 = 2.
                int weaknessStrength = weakness == null
                    ? 0
                    : weakness.getAmplifier()
                    + 1;
                ghast.setFireBallDamage(Mth.clamp(potency,
                    0, 10) - weaknessStrength);
                // The explosion power grows by the clamped potency divided by 2.5, so potency 5
                // adds 2.0 when MaxRadiusLevel is at least 5.
                ghast.setExplosionPower(
                    ghast.getExplosionPower()
                        + Mth.clamp(potency, 0,
                        SpellConfig.MaxRadiusLevel.get())
                        / 2.5F);
            }

            // Phantoms and ghasts get this buff only when their hooks allow it.
            if (!GoetyServantProfiles.guard(focus)
                    && (focus != EffectFocus.PHANTOM
                    || NativeSummonHooks.buffPhantom())
                    && (focus != EffectFocus.GHASTLY
                    || NativeSummonHooks.buffGhast()))
                spell.buffSummon(caster, servant, potency);
            spell.SummonSap(caster, servant);

            // A valid hit entity overrides the spell's own target selection.
            if (preferredTarget != null) servant.setTarget(preferredTarget);
            else spell.setTarget(caster, servant);

            // Phantoms are added together with their passengers.
            boolean inserted = focus == EffectFocus.PHANTOM
                ? world.tryAddFreshEntityWithPassengers(servant)
                : world.addFreshEntity(servant);

            // Formation summons show guard particles instead of the uponSummon effect, and a
            // rejected insert discards the servant.
            if (inserted) {
                summoned = true;
                if (GoetyServantProfiles.formation(focus, staff)) {
                    NativeSummonHooks.guardParticles(spell, world,
                        caster, staff, servant);
                } else if (GoetyServantProfiles.uponSummon(focus)) {
                    spell.uponSummon(world, caster, staff, servant);
                }
                spell.summonAdvancement(caster, servant);
            } else servant.discard();
        }

        // Runs once per cast, not per servant; the first matching branch picks the sound.
        if (summoned) {
            spell.SummonDown(caster);
            if (focus == EffectFocus.VEX)
                spell.playSound(world, caster, SoundEvents.EVOKER_CAST_SPELL);
            else if (GoetyServantProfiles.guard(focus))
                spell.playSound(world, caster,
                    ModSounds.VANGUARD_SUMMON.get());
            else if (focus == EffectFocus.BLAZING)
                spell.playSound(world, caster,
                    ModSounds.SUMMON_SPELL_FIERY.get());
            else if (focus == EffectFocus.GUARDIAN)
                spell.playSound(world, caster,
                    ModSounds.DROWNED_NECROMANCER_SUMMON.get());
            else if (GoetyServantProfiles.wildSound(focus))
                spell.playSound(world, caster,
                    ModSounds.SUMMON_SPELL.get());
            else SoundUtil.playNecromancerSummon(caster);
        }

        return summoned;
    }

    /**
     * Whether the caster has a free summon slot for this focus, the same check apply makes before
     * summoning, without side effects.
     */
    public static boolean canSummon(EffectFocus focus, LivingEntity caster) {
        // Returns false off the server or for a focus whose spell is not a SummonSpell. It ignores
        // sneaking, duration and placement, so apply can still fail.
        return caster.level() instanceof ServerLevel world && focus.spell() instanceof SummonSpell spell
            && owned(world, NativeSummonHooks.owner(caster), spell).size() < spell.summonLimit();
    }

    /**
     * Scans every entity in the world. The owner must be non-null because its UUID is read for
     * each owned entity.
     */
    static ArrayList<LivingEntity> owned(ServerLevel world, LivingEntity owner,
                                         SummonSpell spell) {
        ArrayList<LivingEntity> owned = new ArrayList<>();
        for (Entity e : world.getAllEntities()) {
            if (!(e instanceof LivingEntity living)
                    || !living.isAlive()
                    || !(e instanceof IOwned ownedEntity)
                    || !owner.getUUID().equals(ownedEntity.getOwnerId())
                    || !spell.summonPredicate().test(living)) continue;

            owned.add(living);
        }
        return owned;
    }

    /**
     * Takes up to 16 random steps from the core. The mutable candidate moves from its last
     * position, so the offsets accumulate. It returns the first empty block that fits a zombie
     * servant.
     */
    private static BlockPos waterPosition(BlockPos core, ServerLevel world) {
        BlockPos.MutableBlockPos candidate = core.mutable();
        for (int attempt = 0; attempt < 16; attempt++) {
            candidate.move(
                world.random.nextIntBetweenInclusive(-5, 5),
                world.random.nextIntBetweenInclusive(-2, 2),
                world.random.nextIntBetweenInclusive(-5, 5));
            if (candidate.getY() < world.getMinBuildHeight()
                    || candidate.getY() >= world.getMaxBuildHeight()
                    || !world.hasChunkAt(candidate)) continue;
            if (BlockFinder.isEmptyBlock(world, candidate,
                    world.getBlockState(candidate),
                    world.getFluidState(candidate),
                    ModEntityType.ZOMBIE_SERVANT.get(), true))
                return candidate.immutable();
        }
        return core;
    }

    private static boolean recall(EffectFocus focus, ServerLevel world,
                                  LivingEntity caster, SummonSpell spell,
                                  ArrayList<LivingEntity> owned) {
        // Adds this caster's living Irks, then keeps only servants whose true owner is the caster
        // itself, since the list was built for the owner. Each Irk killed heals the caster 2
        // health.
        if (focus == EffectFocus.VEX) {
            for (Entity e : world.getAllEntities())
                if (e instanceof AllyIrk irk
                        && irk.getTrueOwner() == caster
                        && irk.isAlive()) owned.add(irk);
            owned.removeIf(servant -> ((IOwned) servant).getTrueOwner() != caster);
            if (owned.isEmpty()) return false;
            for (LivingEntity servant : owned) {
                if (servant instanceof AllyIrk) caster.heal(2.0F);
                servant.kill();
            }
        } else {
            // Zombie recall also gathers the caster's drowned necromancers, which Skeleton recall
            // skips.
            if (focus == EffectFocus.ZOMBIE)
                for (Entity e : world.getAllEntities())
                    if (e instanceof DrownedNecromancer necromancer
                            && necromancer.getTrueOwner() == caster
                            && necromancer.isAlive()) owned.add(necromancer);
            boolean teleported = false;
            for (LivingEntity servant : owned) {
                // Servants that the profile does not allow, or that SEHelper reports as grounded,
                // stay in place. Recall fails if none teleports.
                if (focus == EffectFocus.SKELETON
                        && servant instanceof DrownedNecromancer
                        || ((IOwned) servant).getTrueOwner() != caster
                        || !GoetyServantProfiles.recallable(focus, servant, caster)
                        || SEHelper.isGrounded(caster, servant)) continue;
                spell.teleportServants(caster, servant);
                teleported = true;
            }
            if (!teleported) return false;
        }
        // The hit effect plays once for a successful recall of either kind.
        spell.commonResultHit(world, caster);
        return true;
    }
}
