/*
 * Applies weather spell effects from a cast: either a thunderbolt strike or a spawned hail or
 * monsoon cloud. apply works out the target's position and drops targets that are dead, removed,
 * in another level or in unloaded chunks, then passes control to thunderbolt or cloud. Both paths
 * combine the spell's native defaults with the Ars amplify, area and duration augments. When the
 * caster holds an enchanted focus, they also add its potency and its range or radius levels. cloud
 * needs placeCloud to find a free, loaded spot inside the world border, up to four blocks above
 * the location, before it adds the entity.
 */
package dev.peltaria.casting;

import com.Polarice3.Goety.common.entities.ModEntityType;
import com.Polarice3.Goety.common.entities.projectiles.AbstractSpellCloud;
import com.Polarice3.Goety.common.entities.projectiles.HailCloud;
import com.Polarice3.Goety.common.entities.projectiles.MonsoonCloud;
import com.Polarice3.Goety.common.items.ModItems;
import com.Polarice3.Goety.common.magic.Spell;
import com.Polarice3.Goety.common.network.ModNetwork;
import com.Polarice3.Goety.common.network.server.SThunderBoltPacket;
import com.Polarice3.Goety.config.SpellConfig;
import com.Polarice3.Goety.init.ModSounds;
import com.Polarice3.Goety.utils.BlockFinder;
import com.Polarice3.Goety.utils.ColorUtil;
import com.Polarice3.Goety.utils.MathHelper;
import com.Polarice3.Goety.utils.MobUtil;
import com.Polarice3.Goety.utils.ModDamageSource;
import com.Polarice3.Goety.utils.WandUtil;
import com.hollingsworth.arsnouveau.api.spell.SpellStats;

import dev.arsconflux.api.context.CastContext;
import dev.arsconflux.api.targeting.Allies;
import dev.peltaria.api.EffectFocus;
import dev.peltaria.api.NativeSpellStats;
import dev.peltaria.platform.NativeEffectHooks;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntitySelector;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class GoetyWeatherEffects {
    private GoetyWeatherEffects() {}

    /**
     * Returns false and does nothing if the hit entity is removed, dead or in another level, or if
     * the resolved point is non-finite, outside build height or in an unloaded chunk. Otherwise
     * the thunderbolt focus goes to thunderbolt and every other focus goes to cloud.
     */
    public static boolean apply(
            EffectFocus focus,
            ServerLevel world,
            CastContext frame,
            Spell spell,
            NativeSpellStats defaults,
            SpellStats ars
    ) {
        HitResult target = frame.target();
        // The living target is null for block hits, or when MobUtil yields no living entity; in
        // that case the hit location is used as the position.
        LivingEntity living = target instanceof EntityHitResult hit ? MobUtil.getLivingTarget(hit.getEntity()) : null;
        if (target instanceof EntityHitResult hit && (hit.getEntity().isRemoved() || !hit.getEntity().isAlive()
                || hit.getEntity().level() != world)) {
            return false;
        }
        Vec3 location = living != null ? living.position() : target.getLocation();
        // lengthSqr becomes NaN or infinite when any coordinate is non-finite, so this one check
        // covers all three axes.
        if (!Double.isFinite(location.lengthSqr()) || !loaded(world, location)) {
            return false;
        }
        return focus == EffectFocus.THUNDERBOLT
                ? thunderbolt(world, frame, spell, defaults, ars, living, location)
                : cloud(focus, world, frame, spell, defaults, ars, living, location);
    }

    /**
     * Damage and cloud ownership go to the frame's damage owner when one is set, and fall back to
     * the caster when it is null.
     */
    private static LivingEntity owner(CastContext frame) {
        return frame.damageOwner() != null ? frame.damageOwner() : frame.caster();
    }

    /**
     * A position counts as usable only if it is inside build height and in a chunk the server has
     * loaded.
     */
    private static boolean loaded(ServerLevel world, Vec3 location) {
        BlockPos position = BlockPos.containing(location);
        return !world.isOutsideBuildHeight(position) && world.hasChunkAt(position);
    }

    private static boolean thunderbolt(
            ServerLevel world,
            CastContext frame,
            Spell spell,
            NativeSpellStats defaults,
            SpellStats ars,
            LivingEntity directTarget,
            Vec3 location
    ) {
        LivingEntity caster = frame.caster();
        // Power is the config base damage times Goety's damage multiplier, plus native potency,
        // plus Ars amplify. For example, base 5, multiplier 1, potency 0 and amp 2 give 7, and the
        // focus potency level is added on top when the focus is enchanted.
        float power = SpellConfig.ThunderboltDamage.get().floatValue() * WandUtil.damageMultiply()
                + defaults.potency() + (float) ars.getAmpMultiplier();
        int range = defaults.range();
        if (WandUtil.enchantedFocus(caster)) {
            power += WandUtil.getPotencyLevel(caster);
            range += WandUtil.getRangeLevel(caster);
        }
        // Zero, negative or non-finite power cancels the cast before any packet is sent.
        if (!Float.isFinite(power) || power <= 0.0F) {
            return false;
        }

        ItemStack staff = GoetyResources.staff(caster);
        boolean right = spell.rightStaff(staff);
        ColorUtil color = new ColorUtil(staff.is(ModItems.NAMELESS_STAFF.get()) ? 11009086 : 11643889);
        // Without the right staff, a lightning rod within range of the location captures the
        // strike; with the right staff, the strike is never redirected to a rod.
        Optional<BlockPos> rod = right ? Optional.empty()
                : BlockFinder.findLightningRod(world, BlockPos.containing(location), range);
        if (rod.isPresent()) {
            BlockPos position = rod.get();
            // The rod's block corner becomes the bolt's endpoint, and no entity is damaged on this
            // path.
            location = new Vec3(position.getX(), position.getY(), position.getZ());
            if (!loaded(world, location)) {
                return false;
            }
        } else if (directTarget != null) {
            // Strikes on the caster, on allies, or on creative or spectator players are refused,
            // and no bolt is drawn.
            if (directTarget == caster || Allies.areAllies(caster, directTarget)
                    || !EntitySelector.NO_CREATIVE_OR_SPECTATOR.test(directTarget)) {
                return false;
            }
            DamageSource source = ModDamageSource.directShock(owner(frame));
            // If hurt reports no damage, the cast fails and no visuals or sound play.
            if (!directTarget.hurt(source, power)) {
                return false;
            }
            // The bolt visual ends at the target's mid-height.
            location = directTarget.position().add(0.0, directTarget.getBbHeight() / 2.0, 0.0);
            // Example: with the right staff, a target standing in rain during a thunderstorm gets
            // a 0.5 spasm chance and full-power chaining. Without the storm, the chance is 0.25
            // and chaining uses half power.
            float spasmChance = right ? 0.25F : 0.05F;
            float chainPower = power / 2.0F;
            if (world.isThundering() && world.isRainingAt(directTarget.blockPosition())) {
                spasmChance += 0.25F;
                chainPower = power;
            }
            if (world.random.nextFloat() <= spasmChance) {
                directTarget.addEffect(NativeEffectHooks.spasms(MathHelper.secondsToTicks(5)));
            }
            if (right) {
                // The chain radius is a quarter of the range, so range 16 chains within 4 blocks.
                WandUtil.chainLightning(directTarget, owner(frame), range / 4.0, chainPower);
            }
        }

        // This point is also reached when no entity was hit, so a bolt is still drawn from the
        // caster's eyes to the location and the method returns true.
        SThunderBoltPacket packet = new SThunderBoltPacket(caster.getEyePosition(), location, color, 10);
        for (ServerPlayer player : world.players()) {
            // Players within 128 blocks of either the caster or the endpoint receive the packet;
            // 16384 is 128 squared.
            if (player.distanceToSqr(caster) <= 16384.0 || player.distanceToSqr(location) <= 16384.0) {
                ModNetwork.sendTo(player, packet);
            }
        }
        spell.playSound(world, caster, ModSounds.THUNDERBOLT.get());
        return true;
    }

    private static boolean cloud(
            EffectFocus focus,
            ServerLevel world,
            CastContext frame,
            Spell spell,
            NativeSpellStats defaults,
            SpellStats ars,
            LivingEntity target,
            Vec3 location
    ) {
        LivingEntity caster = frame.caster();
        // Power and area are additive. Duration is scaled by one plus the Ars duration multiplier,
        // with that factor floored at zero, so 100 default ticks with a multiplier of 1 give 200.
        float power = defaults.potency() + (float) ars.getAmpMultiplier();
        double area = defaults.radius() + ars.getAoeMultiplier();
        double duration = defaults.duration() * Math.max(0.0, 1.0 + ars.getDurationMultiplier());
        if (WandUtil.enchantedFocus(caster)) {
            power += WandUtil.getPotencyLevel(caster);
            area += NativeEffectHooks.radius(caster);
            duration *= 1.0 + NativeEffectHooks.duration(caster);
        }
        boolean right = spell.rightStaff(GoetyResources.staff(caster));
        // The right staff widens a monsoon cloud by one block but does not widen a hail cloud.
        if (focus == EffectFocus.MONSOON && right) {
            area += 1.0;
        }
        // Durations under one tick, area of zero or less, and non-finite values all abort before
        // any entity is built. Negative power passes this check but is clamped to zero extra
        // damage below.
        if (!Double.isFinite(duration) || duration < 1.0 || !Double.isFinite(area) || area <= 0.0
                || !Float.isFinite(power)) {
            return false;
        }

        AbstractSpellCloud cloud;
        if (focus == EffectFocus.HAIL) {
            HailCloud hail = new HailCloud(ModEntityType.HAIL_CLOUD.get(), world);
            // Only hail clouds are given the living target; monsoon clouds never receive one.
            if (target != null) {
                hail.setTarget(target);
            }
            cloud = hail;
        } else {
            MonsoonCloud monsoon = new MonsoonCloud(ModEntityType.MONSOON_CLOUD.get(), world);
            if (GoetyResources.staff(caster).is(ModItems.NAMELESS_STAFF.get())) {
                monsoon.setLightningColor(11009086);
            }
            cloud = monsoon;
        }
        cloud.setOwner(owner(frame));
        cloud.setExtraDamage(Math.max(0.0F, power));
        cloud.setRadius((float) area);
        // Lifespan is capped at Integer.MAX_VALUE ticks, then the fraction is truncated.
        cloud.setLifeSpan((int) Math.min(Integer.MAX_VALUE, duration));
        cloud.setStaff(right);
        // Placement and spawning must both succeed; if either fails, the cloud is discarded and no
        // sound plays.
        if (!placeCloud(world, cloud, location) || !world.addFreshEntity(cloud)) {
            return false;
        }
        if (focus == EffectFocus.HAIL) {
            spell.playSound(world, caster, SoundEvents.PLAYER_HURT_FREEZE);
        } else {
            // A monsoon plays thunder both at the cloud and at the caster through the spell.
            cloud.playSound(SoundEvents.LIGHTNING_BOLT_THUNDER, 0.5F, 1.25F);
            spell.playSound(world, caster, SoundEvents.LIGHTNING_BOLT_THUNDER, 0.5F, 1.25F);
        }
        return true;
    }

    /**
     * Scans upward from the location's block over offsets 0 to 4. If it finds a motion-blocking
     * block, the cloud's top is set 0.01 below that block; otherwise the cloud hovers four blocks
     * above the location. For example, location y 64.0 with a solid block at y 67 and a cloud
     * height of 1 gives a surface of 65.99.
     */
    static boolean placeCloud(ServerLevel world, AbstractSpellCloud cloud, Vec3 location) {
        BlockPos base = BlockPos.containing(location);
        double surface = location.y + 4.0;
        for (int up = 0; up <= 4; up++) {
            BlockPos position = base.above(up);
            if (world.isOutsideBuildHeight(position) || !world.hasChunkAt(position)) {
                return false;
            }
            if (world.getBlockState(position).blocksMotion()) {
                surface = position.getY() - cloud.getBbHeight() - 0.01;
                break;
            }
        }
        // A solid block at or just above the location leaves no room for the cloud, so placement
        // fails.
        if (surface <= location.y) {
            return false;
        }
        cloud.setPos(location.x, surface, location.z);
        AABB box = cloud.getBoundingBox();
        if (!loaded(world, new Vec3(box.minX, box.minY, box.minZ))
                || !loaded(world, new Vec3(box.maxX, box.maxY, box.maxZ))
                || !world.getWorldBorder().isWithinBounds(box)) {
            return false;
        }
        // The two corner checks above cannot catch an unloaded chunk in the middle of the box, so
        // every chunk column the box spans is checked. Shifting right by 4 turns block coordinates
        // into chunk coordinates.
        for (int x = (int) Math.floor(box.minX) >> 4; x <= (int) Math.floor(box.maxX) >> 4; x++) {
            for (int z = (int) Math.floor(box.minZ) >> 4; z <= (int) Math.floor(box.maxZ) >> 4; z++) {
                if (!world.hasChunk(x, z)) {
                    return false;
                }
            }
        }
        // Any block collision at the chosen spot rejects the placement.
        return !world.getBlockCollisions(cloud, box).iterator().hasNext();
    }
}
