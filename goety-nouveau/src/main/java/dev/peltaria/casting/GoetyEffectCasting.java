/*
 * Resolves one effect-focus cast into a native effect. It first rejects a missing or missed target
 * and sends ability glyphs to their own handler. For other foci it derives potency, duration and
 * radius from the caster's native defaults plus the Ars Nouveau augment multipliers, adds
 * enchanted-focus bonuses, and then switches on the focus. Most foci go to a per-family casting
 * class; ice chunk, entangling, frost nova and soul heal run here. Those four local effects share
 * the target, center and owner helpers to find the living target, the effect origin and the damage
 * owner.
 */
package dev.peltaria.casting;

import com.Polarice3.Goety.client.particles.ModParticleTypes;
import com.Polarice3.Goety.client.particles.ShockwaveParticleOption;
import com.Polarice3.Goety.client.particles.SoulShockwaveParticleOption;
import com.Polarice3.Goety.common.entities.projectiles.EntangleVines;
import com.Polarice3.Goety.common.entities.projectiles.IceChunk;
import com.Polarice3.Goety.common.magic.Spell;
import com.Polarice3.Goety.common.magic.SummonSpell;
import com.Polarice3.Goety.common.magic.spells.IgniteSpell;
import com.Polarice3.Goety.common.magic.spells.SoulHealSpell;
import com.Polarice3.Goety.common.magic.spells.necromancy.HauntedSkullSpell;
import com.Polarice3.Goety.config.SpellConfig;
import com.Polarice3.Goety.init.ModSounds;
import com.Polarice3.Goety.init.ModTags;
import com.Polarice3.Goety.utils.CuriosFinder;
import com.Polarice3.Goety.utils.MathHelper;
import com.Polarice3.Goety.utils.MobUtil;
import com.Polarice3.Goety.utils.ModDamageSource;
import com.Polarice3.Goety.utils.RandomUtil;
import com.Polarice3.Goety.utils.SpellExplosion;
import com.Polarice3.Goety.utils.WandUtil;
import com.hollingsworth.arsnouveau.api.spell.SpellStats;

import dev.arsconflux.api.context.CastContext;
import dev.arsconflux.api.resource.ResourceCharge;
import dev.arsconflux.api.targeting.Allies;
import dev.peltaria.api.AbilitySpells;
import dev.peltaria.api.EffectFocus;
import dev.peltaria.api.NativeSpellStats;
import dev.peltaria.glyph.AugmentBurning;
import dev.peltaria.platform.NativeAreaHooks;
import dev.peltaria.platform.NativeEffectHooks;

import java.util.LinkedHashSet;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySelector;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Casts an {@link EffectFocus} through the matching native Goety effect, scaled by the cast's spell stats.
 */
public final class GoetyEffectCasting {
    /**
     * Holds only static entry points and helpers, so it is never instantiated.
     */
    private GoetyEffectCasting() {
    }

    /**
     * Carries the derived, already clamped stats. Only the four local effect methods read this
     * record.
     */
    private record Parameters(int potency, int duration, double radius) {
    }

    /**
     * Returns false before any stat work when there is nothing to act on. Otherwise the boolean
     * comes from the ability handler or from the chosen switch arm.
     */
    public static boolean apply(EffectFocus focus, ServerLevel world, CastContext frame, SpellStats ars, ResourceCharge charge) {
        if (frame.target() == null || frame.target().getType() == HitResult.Type.MISS) {
            return false;
        }
        LivingEntity caster = frame.caster();
        // Ability glyphs must be caught before the switch, whose arms for those foci throw. They
        // also skip the stat derivation below entirely.
        if (AbilitySpells.ability(focus.glyph).isPresent()) {
            return GoetyAbilityEffects.apply(focus, world, frame, ars);
        }
        Spell spell = (Spell) focus.spell();
        NativeSpellStats defaults = NativeSpellStats.forCaster(caster, spell);
        // The augment multiplier is cast to int, which truncates toward zero, and the sum is
        // clamped at zero. For example, a default of 1 with an amp multiplier of 2.7 gives 1 + 2 =
        // 3. A default of 1 with a multiplier of -3.0 gives max(0, -2) = 0.
        int potency = Math.max(0, defaults.potency() + (int) ars.getAmpMultiplier());
        int duration = Math.max(0, defaults.duration() + (int) ars.getDurationMultiplier());
        // Radius keeps its fractional part here. Some arms truncate it later.
        double radius = Math.max(0.0, defaults.radius() + ars.getAoeMultiplier());
        // Bonuses are added after clamping and only for stats the focus flags as scalable. Frost
        // nova gets no potency bonus here because frostNova adds its own half-level bonus.
        // Entangling gets no radius bonus. Haunted skull gets half the radius bonus, so a hook
        // value of 2 adds 1.0.
        if (WandUtil.enchantedFocus(caster)) {
            if (focus.potency && focus != EffectFocus.FROST_NOVA) {
                potency += WandUtil.getPotencyLevel(caster);
            }
            if (focus.duration) {
                duration += NativeEffectHooks.duration(caster);
            }
            if (focus.radius && focus != EffectFocus.ENTANGLING) {
                radius += NativeEffectHooks.radius(caster) * (focus == EffectFocus.HAUNTED_SKULL ? 0.5 : 1.0);
            }
        }
        // The arms that do not use this record get either the raw derived values or the defaults
        // and augment stats to recompute their own.
        Parameters parameters = new Parameters(potency, duration, radius);
        // The switch expression has no default, so it must list every focus constant. A new
        // constant needs its own arm here or the switch no longer compiles.
        return switch (focus) {
            // Handled by the ability branch above before this dispatch runs.
            case SNARELING_TRAP, BERSERK_CLOUD, BONE_PULL, LEAF_SHELL, THORN_TRAP, TRANSPOSE, CORROSION, HELL_CLOUD, VOID_LIGHTNING_TRAP, HYSTERIA ->
                    throw new IllegalStateException("Ability dispatch bypassed");
            case CRAFTING, ENDER_CHEST ->
                    GoetyMenuCasting.apply(focus, world, frame);
            case TEMBLOR_CLAP -> NativeAreaHooks.temblor(world, frame, ars);
            case BLINK -> GoetyBlinkCasting.apply(world, frame);
            case BANISH -> GoetyBanishCasting.apply(world, frame);
            case END_WALK -> GoetyEndWalkCasting.apply(world, frame, ars);
            case GRAPPLE -> GoetyGrappleCasting.apply(world, frame, ars, frame.ars());
            case TUNNEL -> GoetyTunnelCasting.apply(world, frame, ars);
            case PULVERIZE, SCATTER ->
                    GoetyGeomancyCasting.apply(focus, world, frame, ars, charge);
            case ILLUMINATE -> GoetyIlluminateCasting.start(world, frame, ars, charge);
            case WATER_WHIP -> GoetyWaterWhipCasting.apply(world, frame, ars);
            case CYCLONE, TIDAL ->
                    GoetyMovingAreaCasting.apply(focus, world, frame, ars);
            case TELEKINESIS -> GoetyTelekinesisCasting.apply(world, frame, ars, charge);
            case BURROWING -> GoetyBurrowingCasting.apply(world, frame, ars, charge);
            case FLYING, WHIRLWIND, SHOCKING ->
                    GoetyWindStormCasting.apply(focus, world, frame, ars, charge);
            case VOID_SHOCK, QUAKING, WARDING ->
                    GoetyGroundChannelCasting.apply(focus, world, frame, ars, charge);
            case WATER_JET -> GoetyWaterJetCasting.apply(world, frame, ars, charge);
            case PRISMA_BEAM -> GoetyPrismaBeamCasting.start(world, frame, ars, charge);
            case CORRUPTED_BEAM -> GoetyCorruptedBeamCasting.apply(world, frame, ars, charge);
            case THUNDERSTORM -> GoetyThunderstormCasting.apply(world, frame, ars, charge);
            case TRIDENT_STORM -> GoetyTridentCasting.apply(world, frame, spell, ars);
            case ARROW_RAIN, BLIZZARD, METEOR_SHOWER, BOMBARDMENT ->
                    GoetyRainCasting.apply(focus, world, frame, ars, charge);
            // The cast assumes this focus's spell is a SummonSpell. The servant arms below make
            // the same assumption.
            case HOGGING ->
                    GoetyHoggingCasting.apply(world, frame, (SummonSpell) spell, defaults, ars);
            case MINISTROUS, BREEZE ->
                    GoetyServantCasting.apply(focus, world, frame, (SummonSpell) spell, defaults, ars);
            case FIRE_BREATH, FROST_BREATH, SWARM ->
                    GoetyBreathingCasting.apply(focus, world, frame, ars, charge);
            case ICE_CHUNK -> iceChunk(world, frame, spell, parameters);
            case ENTANGLING -> entangling(world, frame, spell, parameters);
            case FROST_NOVA -> frostNova(world, frame, spell, parameters);
            case SOUL_HEAL -> soulHeal(world, frame, (SoulHealSpell) spell, parameters);
            // Burning level is the native default plus the number of burning augments on the cast.
            // For example, a default of 0 with two burning augments passes 2.
            case HAUNTED_SKULL ->
                    GoetySummonCasting.hauntedSkull(world, frame, (HauntedSkullSpell) spell, potency, duration, radius, defaults.burning() + ars.getBuffCount(AugmentBurning.INSTANCE));
            case IRON_HIDE, CHILL_HIDE -> GoetySimpleEffects.hide(focus, world, frame, spell, potency, duration);
            // The int casts drop the fraction, so a radius of 2.9 reaches weakening and cushion as
            // 2.
            case WEAKENING ->
                    GoetySimpleEffects.weakening(world, frame, spell, potency, duration, (int) radius);
            case LIGHTNING -> GoetySimpleEffects.lightning(world, frame, spell, potency);
            case UPDRAFT -> GoetySimpleEffects.updraft(world, frame, spell, potency, radius);
            case SHOCKWAVE -> GoetySimpleEffects.shockwave(world, frame, spell, potency, radius);
            case CUSHION -> GoetySimpleEffects.cushion(world, frame, spell, duration, (int) radius);
            case FEAST -> GoetyFangCasting.feast(world, frame, spell, defaults, ars);
            case FANGS -> GoetyFangCasting.apply(world, frame, spell, defaults, ars);
            case IGNITE -> GoetyIgniteCasting.apply(world, frame, (IgniteSpell) spell, defaults.burning() + ars.getBuffCount(AugmentBurning.INSTANCE));
            case BULWARK -> GoetyCombatEffects.bulwark(world, frame, spell, defaults, ars);
            case DISCHARGE -> GoetyCombatEffects.discharge(world, frame, spell, defaults, ars);
            case FIRE_BLAST, SONIC_BOOM, FLAME_STRIKE, VOID_RIFT ->
                    GoetyAreaEffects.apply(focus, world, frame, spell, defaults, ars);
            case THUNDERBOLT, HAIL, MONSOON ->
                    GoetyWeatherEffects.apply(focus, world, frame, spell, defaults, ars);
            case ERUPTION, BIO_MINE, TEETH ->
                    GoetyHazardEffects.apply(focus, world, frame, spell, defaults, ars);
            case WIND_BLAST, OVERGROWTH ->
                    GoetyNatureEffects.apply(focus, world, frame, spell, defaults, ars);
            case SENSING, ROTATION, TREMBLING, CHARGE ->
                    GoetyUtilityEffects.apply(focus, world, frame, spell, defaults, ars);
            case SPIKES ->
                    GoetySpikeCasting.apply(world, frame, spell, defaults, ars);
            case KILLING, BOLTING, ILLUSION ->
                    GoetyPersonalEffects.apply(focus, world, frame, spell, defaults, ars);
            case BARRICADE ->
                    GoetyBarricadeCasting.apply(world, frame, spell, defaults, ars);
            case WATCHING, SNARING, BLASTING, BLAZING, GHASTLY, GUARDIAN, ZOMBIE, SKELETON, VEX,
                 LEAPING, HUNTING, MAULING, REAPER, WRAITH, PHANTOM, SLIMY, CARRION, WHISPER,
                 FROSTBORN, SPRITE, VANGUARD, BLACKGUARD ->
                    GoetyServantCasting.apply(focus, world, frame, (SummonSpell) spell, defaults, ars);
            case EARTH_FIST, GHOST_FIRE, LEECHING, LAUNCH ->
                    GoetyLocationEffects.apply(focus, world, frame, spell, defaults, ars);
        };
    }

    /**
     * Yields null for block hits, for non-living entities and for dead living entities. Callers
     * treat null as "no entity target".
     */
    private static LivingEntity target(CastContext frame) {
        return frame.target() instanceof EntityHitResult hit
                && hit.getEntity() instanceof LivingEntity living && living.isAlive() ? living : null;
    }

    /**
     * Uses the live target's position, otherwise the raw hit location. This relies on apply having
     * already rejected a null target.
     */
    private static Vec3 center(CastContext frame) {
        LivingEntity target = target(frame);
        return target != null ? target.position() : frame.target().getLocation();
    }

    /**
     * Damage and projectiles are credited to the cast's damage owner when one is set, otherwise to
     * the caster.
     */
    private static LivingEntity owner(CastContext frame) {
        return frame.damageOwner() != null ? frame.damageOwner() : frame.caster();
    }

    /**
     * Extra damage is the derived potency. The summon sound plays only when the world accepted the
     * entity.
     */
    private static boolean iceChunk(ServerLevel world, CastContext frame, Spell spell, Parameters params) {
        IceChunk ice = new IceChunk(world, owner(frame), target(frame));
        // Without a living target, the chunk starts 4 blocks above the hit point. For example, a
        // block hit at y=64 spawns it at y=68.
        if (target(frame) == null) {
            ice.setPos(center(frame).add(0.0, 4.0, 0.0));
        }
        ice.setExtraDamage(params.potency());
        ice.setStaff(spell.rightStaff(GoetyResources.staff(frame.caster())));
        boolean added = world.addFreshEntity(ice);
        if (added) {
            spell.playSound(world, frame.caster(), ModSounds.ICE_CHUNK_SUMMON.get());
        }
        return added;
    }

    /**
     * Searches an axis-aligned cube around the center, not a sphere. Without a matching staff the
     * half-width is the radius. With one, it is 16 plus the radius, and the number of vines is
     * capped by config. A radius of 0 without a staff skips the search and vines only the single
     * target or spot.
     */
    private static boolean entangling(ServerLevel world, CastContext frame, Spell spell, Parameters params) {
        LivingEntity caster = frame.caster();
        Vec3 center = center(frame);
        boolean staff = spell.rightStaff(GoetyResources.staff(caster));
        double area = staff ? 16.0 + params.radius() : params.radius();
        boolean applied = false;
        if (area > 0.0) {
            List<LivingEntity> targets = world.getEntitiesOfClass(LivingEntity.class,
                    new AABB(center, center).inflate(area), entity -> entangleable(caster, entity));
            int amount = 0;
            for (LivingEntity nearby : targets) {
                // The cap counts only vines that were actually added. Failed spawns do not use up
                // the staff's allowance.
                if (staff && amount >= SpellConfig.EntanglingStaffAmount.get()) {
                    break;
                }
                if (addVines(world, frame, params, nearby, center)) {
                    applied = true;
                    amount++;
                }
            }
            if (applied) {
                return true;
            }
        }
        // Reached when the area was empty, nothing in it could be entangled, or no vines spawned.
        // A living target that fails the eligibility rules ends the cast. A block hit instead
        // anchors vines to the block containing the hit point.
        LivingEntity target = target(frame);
        if (target != null && !entangleable(caster, target)) {
            return false;
        }
        return addVines(world, frame, params, target, center);
    }

    /**
     * Excludes the caster, allies, creative and spectator players, and entity types tagged as
     * untangleable.
     */
    private static boolean entangleable(LivingEntity caster, LivingEntity target) {
        return target.isAlive()
                && target != caster
                && !Allies.areAllies(caster, target)
                && EntitySelector.NO_CREATIVE_OR_SPECTATOR.test(target)
                && !target.getType().is(ModTags.EntityTypes.UNTANGLEABLE);
    }

    /**
     * Vines either bind the entity or sit at a block position. The cast's duration, converted from
     * seconds to ticks, is added on top of the vines' own base lifespan.
     */
    private static boolean addVines(ServerLevel world, CastContext frame, Parameters params, LivingEntity target, Vec3 center) {
        EntangleVines vines = target != null
                ? new EntangleVines(world, owner(frame), target)
                : new EntangleVines(world, owner(frame), BlockPos.containing(center));
        if (target != null) {
            vines.setTarget(target);
        }
        vines.setLifeSpan(vines.getLifeSpan() + MathHelper.secondsToTicks(params.duration()));
        // The wild-robe damage flag is set only when the vines hold an entity.
        if (target != null && CuriosFinder.hasWildRobe(frame.caster())) {
            vines.setDamaging(true);
        }
        return world.addFreshEntity(vines);
    }

    /**
     * The primary target must be the caster, an ally, or an entity the caster owns. Otherwise
     * nothing is healed.
     */
    private static boolean soulHeal(ServerLevel world, CastContext frame, SoulHealSpell spell, Parameters params) {
        LivingEntity target = target(frame);
        if (target == null || !(target == frame.caster() || Allies.areAllies(frame.caster(), target) || MobUtil.getOwner(target) == frame.caster())) {
            return false;
        }
        // A linked set keeps the primary target first and stops it from being healed twice when
        // the area search finds it again.
        LinkedHashSet<LivingEntity> recipients = new LinkedHashSet<>();
        recipients.add(target);
        if (params.radius() > 0.0) {
            // The search box grows 8 blocks per radius point around the target's bounding box, so
            // a radius of 1.5 inflates it by 12.
            for (LivingEntity nearby : world.getEntitiesOfClass(LivingEntity.class, target.getBoundingBox().inflate(8.0 * params.radius()))) {
                if (Allies.areAllies(frame.caster(), nearby) || MobUtil.getOwner(nearby) == frame.caster()) {
                    recipients.add(nearby);
                }
            }
        }
        // The cast fails when no recipient is both alive and below max health. This leaves charge
        // handling to the caller.
        if (recipients.stream().noneMatch(entity -> entity.isAlive() && entity.getHealth() < entity.getMaxHealth())) {
            return false;
        }
        int base = SpellConfig.SoulHealAmount.get();
        // One roll is shared by every recipient. With a config base of 4 and potency 3, the random
        // bound is 4 * 2 + 1 = 9. Potency 0 or 1 gives a bound of 1.
        float heal = base + RandomUtil.nextInt(world.getRandom(), base * Math.max(0, params.potency() - 1) + 1);
        for (LivingEntity recipient : recipients) {
            recipient.heal(heal);
            spell.healParticles(recipient, world);
        }
        world.sendParticles(new SoulShockwaveParticleOption(), target.getX(), target.getY() + 0.5,
                target.getZ(), 0, 0, 0, 0, 0);
        spell.playSound(world, target, ModSounds.SOUL_HEAL.get());
        return true;
    }

    /**
     * Damage owner and freeze source come from owner, but the ally check still uses the caster.
     */
    private static boolean frostNova(ServerLevel world, CastContext frame, Spell spell, Parameters params) {
        Vec3 center = center(frame);
        LivingEntity caster = frame.caster();
        LivingEntity damageOwner = owner(frame);
        float potency = params.potency();
        if (WandUtil.enchantedFocus(caster)) {
            // This is the frost-nova-only bonus: half the focus potency level as a float, so level
            // 3 adds 1.5.
            potency += WandUtil.getPotencyLevel(caster) / 2.0F;
        }
        float damage = SpellConfig.FrostNovaDamage.get().floatValue() * WandUtil.damageMultiply() + potency;
        float maxDamage = SpellConfig.FrostNovaMaxDamage.get().floatValue() * WandUtil.damageMultiply() + potency;
        // Potency shifts both the minimum and the maximum, so only their gap is randomized. With a
        // min of 4 and a max of 8 the bound is 4. The max guard keeps the bound non-negative if
        // config sets the maximum below the minimum.
        float actual = damage + RandomUtil.nextInt(world.getRandom(), Math.max(0, (int) (maxDamage - damage)));
        boolean staff = spell.rightStaff(GoetyResources.staff(caster));
        // A matching staff widens the explosion by 0.5. The particles below still use the
        // unstaffed radius.
        float radius = (float) params.radius() + (staff ? 0.5F : 0.0F);
        frostParticles(world, center, (int) params.radius());
        world.sendParticles(
                new ShockwaveParticleOption(0.0F, (float) params.radius() * 2.0F, 1),
                center.x,
                center.y + 0.5,
                center.z,
                0,
                0.0,
                0.0,
                0.0,
                0.0
        );
        // The instance is not stored. Its explodeHurt override limits hits to living non-allies
        // outside creative and spectator, and freezes each one it hurts.
        new SpellExplosion(world, damageOwner, ModDamageSource.directFreeze(damageOwner), center.x, center.y, center.z, radius, actual) {
            @Override
            public void explodeHurt(Entity target, DamageSource source, double x, double y, double z, double seen, float amount) {
                if (target instanceof LivingEntity living && !Allies.areAllies(caster, living) && EntitySelector.NO_CREATIVE_OR_SPECTATOR.test(living)) {
                    super.explodeHurt(target, source, x, y, z, seen, amount);
                    // The freeze lasts 5 seconds per duration point, so duration 0 gives a
                    // zero-length effect. The amplifier is 1 with a matching staff and 0 without.
                    living.addEffect(NativeEffectHooks.freezing(MathHelper.secondsToTicks(5) * params.duration(), staff ? 1 : 0));
                }
            }
        };
        world.playSound(null, center.x, center.y, center.z, ModSounds.ICE_CHUNK_HIT.get(), spell.getSoundSource(), 1.0F, 0.5F);
        return true;
    }

    /**
     * Emits particles from the center outward for each lattice point on the surface of a cube with
     * half-width radius. Dividing by speed gives each velocity a length of about 0.5.
     */
    private static void frostParticles(ServerLevel world, Vec3 center, int radius) {
        for (int i = -radius; i <= radius; i++) {
            for (int j = -radius; j <= radius; j++) {
                for (int k = -radius; k <= radius; k++) {
                    double x = j + (world.random.nextDouble() - world.random.nextDouble()) * 0.5;
                    double y = i + (world.random.nextDouble() - world.random.nextDouble()) * 0.5;
                    double z = k + (world.random.nextDouble() - world.random.nextDouble()) * 0.5;
                    double speed = Math.sqrt(x * x + y * y + z * z) / 0.5 + world.random.nextGaussian() * 0.05;
                    // Skips the particle when the jittered offset is nearly zero, which would
                    // otherwise divide by a near-zero speed.
                    if (Math.abs(speed) > 1.0E-6) {
                        world.sendParticles(ModParticleTypes.FROST_NOVA.get(), center.x, center.y, center.z, 0,
                                x / speed, y / speed, z / speed, 0.5);
                    }
                    // For rows inside the cube, k jumps from -radius to radius, so only the two
                    // end faces emit. With radius 2 and i=j=0, k goes -2, is bumped to 1, and then
                    // loops to 2. A radius of 0 yields one particle.
                    if (i != -radius && i != radius && j != -radius && j != radius) {
                        k += radius * 2 - 1;
                    }
                }
            }
        }
    }
}
