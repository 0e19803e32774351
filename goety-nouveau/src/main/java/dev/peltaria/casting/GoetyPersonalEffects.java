/*
 * Carries out three personal effects for a resolved cast: a death curse that trades the caster's
 * health for the target's, a dash that launches the caster, and a summon of illusion clones. apply
 * checks the hit once, then dispatches on the focus; each branch returns whether anything
 * happened, and any other focus returns false. The check requires a live entity in this level, or
 * else a finite point inside a loaded chunk. The curse and the clones share the enemy test, and
 * owner() decides who is credited with the curse damage.
 */
package dev.peltaria.casting;

import com.Polarice3.Goety.client.particles.GatherTrailParticleOption;
import com.Polarice3.Goety.client.particles.ModParticleTypes;
import com.Polarice3.Goety.client.particles.ReverseShockwaveParticleOption;
import com.Polarice3.Goety.common.entities.ModEntityType;
import com.Polarice3.Goety.common.entities.ally.Doppelganger;
import com.Polarice3.Goety.common.events.TimedEvents;
import com.Polarice3.Goety.common.items.ModItems;
import com.Polarice3.Goety.common.magic.Spell;
import com.Polarice3.Goety.common.network.ModNetwork;
import com.Polarice3.Goety.common.network.server.SThunderBoltPacket;
import com.Polarice3.Goety.config.SpellConfig;
import com.Polarice3.Goety.init.ModSounds;
import com.Polarice3.Goety.utils.BlockFinder;
import com.Polarice3.Goety.utils.ColorUtil;
import com.Polarice3.Goety.utils.CuriosFinder;
import com.Polarice3.Goety.utils.LichdomHelper;
import com.Polarice3.Goety.utils.MathHelper;
import com.Polarice3.Goety.utils.MobUtil;
import com.Polarice3.Goety.utils.ModDamageSource;
import com.Polarice3.Goety.utils.ServerParticleUtil;
import com.Polarice3.Goety.utils.WandUtil;
import com.hollingsworth.arsnouveau.api.spell.SpellStats;

import dev.arsconflux.api.context.CastContext;
import dev.arsconflux.api.targeting.Allies;
import dev.peltaria.api.EffectFocus;
import dev.peltaria.api.NativeSpellStats;
import dev.peltaria.platform.NativeBoltHooks;
import dev.peltaria.platform.NativeSummonHooks;

import java.util.ArrayList;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySelector;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class GoetyPersonalEffects {
    /**
     * Persistent-data key that is set to true on each clone this class spawns.
     */
    public static final String CLONE_MARKER = "goety_nouveau:ars_illusion";
    private GoetyPersonalEffects() {}

    public static boolean apply(EffectFocus focus, ServerLevel world, CastContext frame,
                                Spell spell, NativeSpellStats modifiers, SpellStats ars) {
        HitResult target = frame.target();
        // Null when the hit is a block or a non-living entity; the point below then falls back to
        // the hit location.
        LivingEntity living = target instanceof EntityHitResult hit && hit.getEntity() instanceof LivingEntity value ? value : null;
        // An entity that is dead, removed or in another level cancels the cast instead of falling
        // back to its location.
        if (target instanceof EntityHitResult hit
                && (!hit.getEntity().isAlive() || hit.getEntity().isRemoved() || hit.getEntity().level() != world)) return false;
        Vec3 point = living != null ? living.position() : target.getLocation();
        // Rejects NaN or infinite coordinates before BlockPos.containing sees them, and refuses to
        // act in unloaded chunks.
        if (!Double.isFinite(point.lengthSqr()) || !world.hasChunkAt(BlockPos.containing(point))) return false;
        return switch (focus) {
            case KILLING -> killing(world, frame, spell, living);
            case BOLTING -> bolting(world, frame, spell, modifiers, ars, point);
            case ILLUSION -> illusion(world, frame, spell, living, point);
            default -> false;
        };
    }

    /**
     * Prefers the context's damage owner and falls back to the caster, so the target's damage can
     * be credited apart from the body that pays the backlash.
     */
    private static LivingEntity owner(CastContext frame) { return frame.damageOwner() != null ? frame.damageOwner() : frame.caster(); }

    /**
     * Rejects null, the caster itself, non-attackable entities, creative or spectator players, and
     * anyone Allies counts as an ally of the caster.
     */
    private static boolean enemy(LivingEntity caster, LivingEntity target) {
        return target != null && target != caster && target.isAttackable()
                && EntitySelector.NO_CREATIVE_OR_SPECTATOR.test(target) && !Allies.areAllies(caster, target);
    }

    /**
     * The target takes its full current health as death-curse damage, and the caster takes that
     * amount scaled by KillingFeedback: a target at 20 health with a feedback of 0.5 costs the
     * caster 10 before hurtCalculation applies reductions.
     */
    private static boolean killing(ServerLevel world, CastContext frame, Spell spell, LivingEntity target) {
        LivingEntity caster = frame.caster();
        if (!enemy(caster, target)) return false;
        DamageSource source = ModDamageSource.deathCurse(caster);
        float damage = target.getHealth();
        float backlash = damage * SpellConfig.KillingFeedback.get().floatValue();
        // Creative and spectator casters skip the lethal cap and may go on even when their own
        // hurt is rejected.
        boolean mayDie = EntitySelector.NO_CREATIVE_OR_SPECTATOR.test(caster);
        // a lethal backlash is capped so the caster is left with one health
        if (caster.getHealth() - MobUtil.hurtCalculation(caster, source, backlash) <= 0 && mayDie) damage = backlash = caster.getHealth() - 1;
        // When the cap applies, the target damage shrinks with it: a caster at 6 health deals and
        // takes 5. A caster at 1 health or less makes damage non-positive, so the cast fails here.
        if (damage <= 0 || !Float.isFinite(damage) || !Float.isFinite(backlash)) return false;
        // The backlash lands first; if a mortal caster's hurt is rejected, the curse stops before
        // the target is touched.
        boolean self = caster.hurt(source, backlash);
        if (!self && mayDie) return false;
        // If the target shrugs off the hit, the result is whether the caster was hurt, so a paid
        // backlash still counts as a cast.
        if (!target.hurt(ModDamageSource.deathCurse(owner(frame)), damage)) return self;
        ColorUtil color = new ColorUtil(0xD91516);
        // Eight rounds of gather-trail particles drawn from random points up to 8 blocks around
        // the target's eye, each paired with a wind particle.
        for (int i = 0; i < 8; i++) {
            Vec3 eye = target.getEyePosition();
            world.sendParticles(new GatherTrailParticleOption(color, eye.offsetRandom(target.getRandom(), 8)), eye.x, eye.y, eye.z, 0, 0, 0, 0, .5D);
            ServerParticleUtil.windParticle(world, color, 1, 0, target.getId(), target.position());
        }
        Vec3 bolt = target.position().add(0, target.getBbHeight() / 2, 0);
        SThunderBoltPacket packet = new SThunderBoltPacket(caster.getEyePosition(), bolt, color, 10);
        // 16384 is 128 squared, so the bolt packet reaches players within 128 blocks of either the
        // target or the caster.
        for (ServerPlayer player : world.players()) if (player.distanceToSqr(target) <= 16384 || player.distanceToSqr(caster) <= 16384) ModNetwork.sendTo(player, packet);
        spell.playSound(world, caster, ModSounds.THUNDERBOLT.get(), 3, .75F);
        spell.playSound(world, caster, SoundEvents.LIGHTNING_BOLT_IMPACT, 3, .75F);
        return true;
    }

    /**
     * Speed is the base plus a quarter of the velocity, times an accuracy scale: with a staff,
     * velocity 0 and accuracy multiplier 0 the scale is .75/.75 = 1 and speed is 3.5; an accuracy
     * multiplier of 1 gives 1.25/.75 ≈ 1.67 and speed ≈ 5.83.
     */
    private static boolean bolting(ServerLevel world, CastContext frame, Spell spell, NativeSpellStats modifiers,
                                   SpellStats ars, Vec3 point) {
        LivingEntity caster = frame.caster();
        // Targeting oneself dashes along the look direction rather than toward a point.
        boolean self = frame.target() instanceof EntityHitResult hit && hit.getEntity() == caster;
        Vec3 delta = self ? caster.getLookAngle() : point.subtract(caster.position());
        // A target at the caster's own position would leave a near-zero vector that cannot be
        // normalized into a direction.
        if (delta.lengthSqr() < 1.0e-10) delta = caster.getLookAngle();
        Vec3 direction = delta.normalize();
        boolean staff = spell.rightStaff(GoetyResources.staff(caster));
        int potency = modifiers.potency();
        double velocity = modifiers.velocity();
        // An enchanted focus replaces the modifier potency and velocity instead of adding to them.
        if (WandUtil.enchantedFocus(caster)) {
            potency = WandUtil.getPotencyLevel(caster);
            velocity = NativeBoltHooks.velocityLevel(caster);
        }
        // Amplification is added after that replacement and floored at zero.
        potency = Math.max(0, potency + (int) ars.getAmpMultiplier());
        double base = staff ? 3.5D : 2.5D;
        // The .1 floor keeps the scale at least .1/.75 ≈ 0.13, so a strongly negative accuracy
        // multiplier cannot reverse or stop the dash.
        double scale = Math.max(.1, .75D + ars.getAccMultiplier() / 2) / .75D;
        double speed = (base + velocity / 4) * scale;
        if (!Double.isFinite(speed) || speed <= 0 || !Double.isFinite(direction.lengthSqr())) return false;
        // Flags the velocity change for syncing and clears ground state and fall distance, so the
        // launch starts airborne without carrying earlier fall damage.
        caster.hurtMarked = true;
        caster.setOnGround(false);
        caster.setDeltaMovement(direction.scale(speed));
        caster.hasImpulse = true;
        caster.fallDistance = 0.0F;
        // Hands the dash to a timed task under the "goety:bolting" key, carrying the credited
        // owner, the staff flag and the final potency.
        TimedEvents.submitTask("goety:bolting", new GoetyDashTask(caster, owner(frame), world, staff, potency));
        spell.playSound(world, caster, ModSounds.HEAVY_WOOSH.get(), 3, 1);
        spell.playSound(world, caster, ModSounds.REDSTONE_EXPLODE.get(), 3, 1);
        return true;
    }

    private static boolean illusion(ServerLevel world, CastContext frame, Spell spell, LivingEntity living, Vec3 point) {
        LivingEntity caster = frame.caster();
        ArrayList<Doppelganger> previous = new ArrayList<>();
        for (Entity entity : world.getAllEntities()) {
            // Only live clones owned by this caster and older than 10 ticks count as previous ones
            // to dismiss.
            if (!(entity instanceof Doppelganger clone) || !clone.isAlive() || clone.getTrueOwner() != caster || clone.tickCount <= 10) continue;
            previous.add(clone);
        }
        // Sneaking dismisses the existing clones instead of summoning, and fails when there are
        // none.
        if (GoetyResources.sneaking(caster)) {
            if (previous.isEmpty()) return false;
            previous.forEach(Doppelganger::dismiss);
            return true;
        }
        ItemStack staff = GoetyResources.staff(caster);
        boolean nameless = staff.is(ModItems.NAMELESS_STAFF.get());
        // Undead clones need both the nameless staff and the nameless set; the staff alone already
        // raises the count to eight.
        boolean undead = nameless && CuriosFinder.hasNamelessSet(caster);
        boolean upgraded = CuriosFinder.hasIllusionRobe(caster);
        ArrayList<Doppelganger> clones = new ArrayList<>();
        BlockPos square = BlockPos.containing(point);
        // every corner of the summoning area must be loaded
        for (int dx : new int[]{-5, 5}) for (int dz : new int[]{-5, 5}) {
            // The corners lie 5 blocks out on x and z from the target block.
            if (!world.hasChunkAt(square.offset(dx, 0, dz))) return false;
        }
        // A null from create skips that slot without retrying, so fewer clones than the count may
        // be produced.
        for (int i = 0; i < (nameless ? 8 : 4); i++) {
            Doppelganger clone = ModEntityType.DOPPELGANGER.get().create(world);
            if (clone == null) continue;
            clone.setTrueOwner(NativeSummonHooks.owner(caster));
            clone.getPersistentData().putBoolean(CLONE_MARKER, true);
            clone.setPos(BlockFinder.SummonRadius(square, clone, world).getCenter());
            clone.setUndeadClone(undead);
            // Undead clones live for 2.875 seconds converted to ticks; the others live for 1200
            // ticks.
            clone.setLimitedLife(undead ? MathHelper.secondsToTicks(2.875F) : 1200);
            clone.setPersistenceRequired();
            clone.setUpgraded(upgraded);
            // Checked before finalizeSpawn, so spawn setup never runs on a clone in an unloaded
            // chunk.
            if (!world.hasChunkAt(clone.blockPosition())) { clone.discard(); continue; }
            NativeSummonHooks.finalizeSpawn(world, clone, clone.blockPosition());
            if (enemy(caster, living)) {
                double dx = living.getX() - clone.getX();
                double dz = living.getZ() - clone.getZ();
                // Negating atan2(dx, dz) in degrees turns the clone toward the target in the
                // game's yaw convention.
                clone.setYRot(-(float) Math.toDegrees(Math.atan2(dx, dz)));
                clone.setTarget(living);
                if (undead) {
                    // Undead clones ring the target at radius 4, with each index adding a
                    // quarter-pi step, so eight clones cover the full circle; the ring starts from
                    // the clone-to-target angle plus 4 radians.
                    float angle = (float) Math.atan2(dz, dx) + i * (float) Math.PI * .25F + 4;
                    clone.setPos(living.position().add(Mth.cos(angle) * 4, 0, Mth.sin(angle) * 4));
                }
            }
            // Repositioning can move a clone out of loaded chunks or build limits, so those checks
            // run again here.
            if (!world.hasChunkAt(clone.blockPosition()) || clone.getY() < world.getMinBuildHeight()
                    || clone.getBoundingBox().maxY > world.getMaxBuildHeight()) { clone.discard(); continue; }
            MobUtil.moveDownToGround(clone);
            // A clone that still overlaps blocks after dropping to the ground is discarded.
            if (world.getBlockCollisions(clone, clone.getBoundingBox()).iterator().hasNext()) { clone.discard(); continue; }
            clones.add(clone);
        }
        // Clones are added only after every candidate is placed, and the previous clones are
        // dismissed only when at least one new one joins, so a failed recast keeps the old ones.
        boolean added = false;
        for (Doppelganger clone : clones) {
            if (world.addFreshEntity(clone)) { added = true; cloneParticles(world, caster, clone); }
            else clone.discard();
        }
        if (!added) return false;
        previous.forEach(Doppelganger::dismiss);
        // With the illusion robe, the caster is invisible for 1200 ticks and an enemy target is
        // blinded for 400.
        if (upgraded) {
            caster.addEffect(new MobEffectInstance(MobEffects.INVISIBILITY, 1200));
            if (enemy(caster, living)) living.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, 400));
        }
        spell.playSound(world, caster, undead ? ModSounds.LICH_TELEPORT_IN.get() : SoundEvents.ILLUSIONER_MIRROR_MOVE);
        // -1 means no lich colour and selects the plain particle types below.
        int color = undead ? LichdomHelper.lichModeColor(caster) : -1;
        // Between 10 and 44 particles at the caster's eye.
        int amount = world.random.nextInt(35) + 10;
        for (int i = 0; i < amount; i++) {
            if (color > -1) coloredLich(world, caster.getEyePosition(), color);
            else world.sendParticles(undead ? ModParticleTypes.LICH.get() : ParticleTypes.POOF, caster.getX(), caster.getEyeY(), caster.getZ(), 0, 0, 0, 0, 0);
        }
        return true;
    }

    /**
     * With a count of 0, sendParticles sends a single particle whose offset values travel as its
     * motion, which here carries the colour's red, green and blue.
     */
    private static void coloredLich(ServerLevel world, Vec3 point, int value) {
        ColorUtil color = new ColorUtil(value);
        world.sendParticles(ModParticleTypes.LICH_COLORED.get(), point.x, point.y, point.z, 0, color.red(), color.green(), color.blue(), 1);
    }

    /**
     * Each new clone gets a shockwave shell when undead, falling back to a fixed colour when the
     * lich colour is -1, then 10 to 19 smoke or lich particles.
     */
    private static void cloneParticles(ServerLevel world, LivingEntity caster, Doppelganger clone) {
        int color = clone.isUndeadClone() ? LichdomHelper.lichModeColor(caster) : -1;
        if (clone.isUndeadClone()) {
            ColorUtil shell = new ColorUtil(color > -1 ? color : 0x36E416);
            world.sendParticles(new ReverseShockwaveParticleOption(shell, 2, .5F, 1), clone.getX(), clone.getY() + .5, clone.getZ(), 0, 0, 0, 0, .5);
        }
        int amount = world.random.nextInt(10) + 10;
        for (int i = 0; i < amount; i++) {
            if (color > -1) coloredLich(world, clone.position(), color);
            else ServerParticleUtil.smokeParticles(clone.isUndeadClone() ? ModParticleTypes.LICH.get() : ParticleTypes.POOF, clone.getX(), clone.getY(), clone.getZ(), world);
        }
    }
}
