/*
 * Builds the Goety projectile entities that a bolt focus launches and plays that focus's cast
 * sound. It merges Goety's own spell stats for the caster with Ars Nouveau augment stats. create
 * reads the caster, staff and stats once, then switches on the focus to build one or three
 * projectiles, each scaled by the caller's speed factor, and returns them without adding them to
 * the world itself. Gear bonuses are added per branch, and only when the caster holds an enchanted
 * focus. target is a shared ray-cast for the orbs that need a victim, and sword and wearSword find
 * and wear down the held blade that the SWORD focus throws.
 */
package dev.peltaria.casting;

import com.Polarice3.Goety.api.magic.SpellType;
import com.Polarice3.Goety.common.entities.projectiles.BerserkFungus;
import com.Polarice3.Goety.common.entities.projectiles.BlastFungus;
import com.Polarice3.Goety.common.entities.projectiles.BlossomBall;
import com.Polarice3.Goety.common.entities.projectiles.BouncyBubble;
import com.Polarice3.Goety.common.entities.projectiles.ElectroOrb;
import com.Polarice3.Goety.common.entities.projectiles.GlowLight;
import com.Polarice3.Goety.common.entities.projectiles.HellBlast;
import com.Polarice3.Goety.common.entities.projectiles.IceSpear;
import com.Polarice3.Goety.common.entities.projectiles.IceSpike;
import com.Polarice3.Goety.common.entities.projectiles.IceStorm;
import com.Polarice3.Goety.common.entities.projectiles.Lavaball;
import com.Polarice3.Goety.common.entities.projectiles.LightProjectile;
import com.Polarice3.Goety.common.entities.projectiles.MagmaBomb;
import com.Polarice3.Goety.common.entities.projectiles.RazorWind;
import com.Polarice3.Goety.common.entities.projectiles.SlashProjectile;
import com.Polarice3.Goety.common.entities.projectiles.SmackStone;
import com.Polarice3.Goety.common.entities.projectiles.SnapFungus;
import com.Polarice3.Goety.common.entities.projectiles.SnarelingShot;
import com.Polarice3.Goety.common.entities.projectiles.SoulLight;
import com.Polarice3.Goety.common.entities.projectiles.SpellThrowableProjectile;
import com.Polarice3.Goety.common.entities.projectiles.SteamMissile;
import com.Polarice3.Goety.common.entities.projectiles.SurgingOrb;
import com.Polarice3.Goety.common.entities.projectiles.SwordProjectile;
import com.Polarice3.Goety.common.entities.projectiles.VoidShockBomb;
import com.Polarice3.Goety.common.entities.projectiles.VoidSlash;
import com.Polarice3.Goety.common.entities.projectiles.WaterHurtingProjectile;
import com.Polarice3.Goety.common.magic.Spell;
import com.Polarice3.Goety.common.magic.SpellStat;
import com.Polarice3.Goety.config.SpellConfig;
import com.Polarice3.Goety.init.ModSounds;
import com.Polarice3.Goety.init.ModTags;
import com.Polarice3.Goety.utils.CuriosFinder;
import com.Polarice3.Goety.utils.ItemHelper;
import com.Polarice3.Goety.utils.MobUtil;
import com.Polarice3.Goety.utils.WandUtil;
import com.hollingsworth.arsnouveau.api.spell.SpellStats;

import dev.arsconflux.api.context.CastContext;
import dev.arsconflux.api.targeting.Allies;
import dev.peltaria.api.BoltFocus;
import dev.peltaria.glyph.AugmentBurning;
import dev.peltaria.platform.NativeBoltHooks;
import dev.peltaria.platform.NativeEffectHooks;
import dev.peltaria.platform.NativeProjectileHooks;
import dev.peltaria.platform.NativeSummonHooks;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.AbstractHurtingProjectile;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Static-only holder; create and sound must cover the same set of foci, since each throws for any
 * focus it does not list.
 */
public final class GoetyProjectileFactory {
    private GoetyProjectileFactory(){}

    /**
     * Returns the projectiles for one cast: an empty list for SWORD with no blade in either hand,
     * an IllegalArgumentException for a focus outside the listed cases. speed multiplies every
     * launch speed or motion, so 1.0 keeps Goety's own speeds.
     */
    public static List<Projectile> create(BoltFocus focus, ServerLevel world, CastContext frame, Vec3 carrierOrigin, Vec3 direction, SpellStats ars, float speed){
        LivingEntity caster = frame.caster();
        Spell spell = (Spell)focus.spell();
        SpellStat defaults = WandUtil.getStats(caster, spell);
        ItemStack staff = GoetyResources.staff(caster);
        boolean right = spell.rightStaff(staff);
        boolean enchanted = WandUtil.enchantedFocus(caster);
        // Casting truncates toward zero, so an amp multiplier of 1.9 adds 1 and -0.5 adds 0; the
        // sums can still go negative, which is why each setter below clamps with Math.max.
        int potency = defaults.getPotency() + (int)ars.getAmpMultiplier();
        int duration = defaults.getDuration() + (int)ars.getDurationMultiplier();
        int burning = defaults.getBurning() + ars.getBuffCount(AugmentBurning.INSTANCE);
        double radius = defaults.getRadius() + ars.getAoeMultiplier();
        float velocity = defaults.getVelocity();
        int gearPotency = WandUtil.getPotencyLevel(caster);
        int gearRadius = NativeEffectHooks.radius(caster);
        int gearDuration = NativeEffectHooks.duration(caster);
        int gearVelocity = NativeBoltHooks.velocityLevel(caster);
        // Spawn point for the hurting-style projectiles, pushed half a direction step sideways and
        // 0.1 down; for direction (1, 0, 0) it sits 0.5 further along x. Thrown projectiles use
        // carrierOrigin directly instead.
        Vec3 origin = carrierOrigin.add(direction.x / 2.0, -0.1, direction.z / 2.0);
        List<Projectile> result = new ArrayList<>();
        switch (focus){
            // Fungus and snareling shots take no potency, duration or gear bonus; only their speed
            // factor differs, so speed 2 gives 1.9 for SNARELING_SHOT and 1.5 for the fungi.
            case SNARELING_SHOT, SNAP_FUNGUS, BLAST_FUNGUS, BERSERK_FUNGUS -> {
                Projectile launched = switch (focus){
                    case SNARELING_SHOT -> new SnarelingShot(caster, world);
                    case SNAP_FUNGUS -> new SnapFungus(caster, world);
                    case BLAST_FUNGUS -> new BlastFungus(caster, world);
                    default -> new BerserkFungus(caster, world);
                };
                launched.setPos(carrierOrigin);
                launched.shoot(direction.x, direction.y, direction.z, (focus == BoltFocus.SNARELING_SHOT ? 0.95F : 0.75F) * speed, 0);
                // Burning only sets these two fungi alight, for 200 ticks (ten seconds at twenty
                // ticks per second), whatever its size; the snareling shot and berserk fungus
                // ignore it.
                if (burning > 0 && (focus == BoltFocus.SNAP_FUNGUS || focus == BoltFocus.BLAST_FUNGUS)){
                    launched.setRemainingFireTicks(200);
                }
                result.add(launched);
            }
            case GLOW_LIGHT, SOUL_LIGHT -> {
                LightProjectile projectile = focus == BoltFocus.SOUL_LIGHT ? new SoulLight(world, caster) : new GlowLight(world, caster);
                projectile.setPos(carrierOrigin);
                projectile.shoot(direction.x, direction.y, direction.z, 2.5F * speed, 0);
                result.add(projectile);
            }
            // Range starts from the Goety default and, like the other gear bonuses here, grows
            // only with an enchanted focus.
            case ICE_STORM -> {
                int range = defaults.getRange();
                if (enchanted){
                    potency += gearPotency;
                    duration += gearDuration;
                    range += WandUtil.getRangeLevel(caster);
                    velocity += gearVelocity;
                }
                IceStorm storm = new IceStorm(origin.x, origin.y, origin.z, direction.x, direction.y, direction.z, world);
                storm.setExtraDamage(Math.max(0, potency));
                storm.setDuration(Math.max(0, duration));
                storm.setRange(Math.max(0, range));
                // setBoltSpeed takes an int, so a velocity of 2.9 becomes 2.
                storm.setBoltSpeed((int)velocity);
                // Without a right staff the storm keeps whatever size its constructor sets.
                if (right){
                    storm.setSize(1.0F);
                }
                NativeProjectileHooks.speed(storm, speed);
                result.add(storm);
            }
            // Only a third of the gear velocity level is added here; level 3 adds 1.0, so velocity
            // 1.0 becomes 2.0, and a right staff then gives 2.0 * 1.5 * speed.
            case ICE_SPIKE -> {
                if (enchanted){
                    potency += gearPotency;
                    velocity += gearVelocity / 3.0F;
                }
                // The right staff swaps in IceSpear, which this assignment shows is an IceSpike
                // subtype.
                IceSpike spike = right ? new IceSpear(caster, world) : new IceSpike(caster, world);
                spike.setPos(carrierOrigin);
                spike.setExtraDamage(Math.max(0, potency));
                // The 0.1 floor keeps a negative or zero velocity from launching the spike with no
                // speed.
                spike.shoot(direction.x, direction.y, direction.z, Math.max(0.1F, velocity) * (right ? 1.5F : 1.0F) * speed, 0);
                result.add(spike);
            }
            // Gear adds summon burning and half the gear radius, so radius level 3 adds 1.5.
            case LAVABALL -> {
                if (enchanted){
                    potency += gearPotency;
                    burning += NativeSummonHooks.burning(caster);
                    radius += gearRadius / 2.0F;
                }
                // A right staff fires three balls; the first sits on origin and the others are
                // moved on x and z by Gaussian offsets with a spread of one block.
                for (int i = 0; i < (right ? 3 : 1); i++){
                    Vec3 spawnPos = i == 0 ? origin : origin.add(world.random.nextGaussian(), 0.0, world.random.nextGaussian());
                    AbstractHurtingProjectile ball;
                    // With the unholy set, HellBlast replaces Lavaball and the radius widens the
                    // blast's own radius instead of adding to explosion power.
                    if (CuriosFinder.hasUnholySet(caster)){
                        HellBlast hell = new HellBlast(spawnPos.x, spawnPos.y, spawnPos.z, direction.x, direction.y, direction.z, world);
                        hell.setExtraDamage(Math.max(0, potency));
                        hell.setFiery(Math.max(0, burning));
                        hell.setRadius(hell.getRadius() + (float)Math.max(0.0, radius));
                        ball = hell;
                    }
                    else {
                        Lavaball lava = new Lavaball(world, spawnPos.x, spawnPos.y, spawnPos.z, direction.x, direction.y, direction.z);
                        lava.setExtraDamage(Math.max(0, potency));
                        lava.setFiery(Math.max(0, burning));
                        // The lava ball is made non-dangerous while the caster sneaks.
                        lava.setDangerous(!GoetyResources.sneaking(caster));
                        lava.setUpgraded(right);
                        lava.setExplosionPower(lava.getExplosionPower() + (float)Math.max(0.0, radius));
                        ball = lava;
                    }
                    // WaterHurtingProjectile balls have their motion scaled directly; every other
                    // ball goes through NativeProjectileHooks.speed.
                    if (!(ball instanceof WaterHurtingProjectile)){
                        NativeProjectileHooks.speed(ball, speed);
                    }
                    else {
                        ball.setDeltaMovement(ball.getDeltaMovement().scale(speed));
                    }
                    result.add(ball);
                }
            }
            case STEAM -> {
                if (enchanted){
                    potency += gearPotency;
                    velocity += gearVelocity;
                }
                SteamMissile steam = new SteamMissile(origin.x, origin.y, origin.z, direction.x, direction.y, direction.z, world);
                steam.setExtraDamage(Math.max(0, potency));
                // Velocity is truncated to an int bolt speed, as for the storm.
                steam.setBoltSpeed((int)velocity);
                // Speed is applied by scaling the motion the constructor set, not by a shoot call.
                steam.setDeltaMovement(steam.getDeltaMovement().scale(speed));
                result.add(steam);
            }
            case BOUNCY_BUBBLE -> {
                if (enchanted){
                    potency += gearPotency;
                    velocity += gearVelocity;
                    radius += gearRadius;
                }
                for (int i = 0; i < (right ? 3 : 1); i++){
                    Vec3 spawnPos = i == 0 ? origin : origin.add(world.random.nextGaussian(), 0.0, world.random.nextGaussian());
                    BouncyBubble bubble = new BouncyBubble(spawnPos.x, spawnPos.y, spawnPos.z, direction.x, direction.y, direction.z, world);
                    // Scaling comes after shoot, so the speed factor multiplies whatever motion
                    // the constructor and shoot left.
                    bubble.shoot(direction);
                    bubble.setExtraDamage(Math.max(0, potency));
                    bubble.setBoltSpeed((int)velocity);
                    // Size is the radius truncated to an int, so a radius of 2.7 gives size 2.
                    bubble.setSize((int)Math.max(0.0, radius));
                    bubble.setDeltaMovement(bubble.getDeltaMovement().scale(speed));
                    result.add(bubble);
                }
            }
            case ELECTRO_ORB -> {
                if (enchanted){
                    potency += gearPotency;
                }
                // The homing target uses the default range plus the range level when enchanted; it
                // may be null when the ray hits no living non-ally.
                LivingEntity target = target(world, caster, origin, direction, defaults.getRange() + (enchanted ? WandUtil.getRangeLevel(caster) : 0));
                ElectroOrb orb = new ElectroOrb(world, caster, target);
                orb.setPos(origin);
                orb.setExtraDamage(Math.max(0, potency));
                orb.setStaff(right);
                // The orb is thrown at 0.66 times the speed factor, and Goety velocity plays no
                // part.
                orb.shoot(direction.x, direction.y, direction.z, 0.66F * speed, 0);
                result.add(orb);
            }
            case SURGING -> {
                if (enchanted){
                    potency += gearPotency;
                    velocity += gearVelocity;
                }
                // The surging orb starts 0.3 below origin, and its target is searched from that
                // lowered point.
                Vec3 spawnPos = origin.add(0.0, -0.3, 0.0);
                SurgingOrb orb = new SurgingOrb(spawnPos.x, spawnPos.y, spawnPos.z, direction.x, direction.y, direction.z, world);
                orb.setBoltSpeed((int)velocity);
                orb.setExtraDamage(Math.max(0, potency));
                orb.setOrange(spell.typeStaff(staff, SpellType.NETHER));
                orb.setStaff(right);
                // Unlike ELECTRO_ORB, the search range here never includes the gear range level.
                orb.setTarget(target(world, caster, spawnPos, direction, defaults.getRange()));
                orb.setDeltaMovement(orb.getDeltaMovement().scale(speed));
                result.add(orb);
            }
            // Burning gains summon burning from gear, and a right staff throws three stones.
            case SMACK_STONE -> {
                burning = defaults.getBurning() + ars.getBuffCount(AugmentBurning.INSTANCE);
                if (enchanted){
                    potency += gearPotency;
                    velocity += gearVelocity / 3.0F;
                    burning += NativeSummonHooks.burning(caster);
                }
                for (int i = 0; i < (right ? 3 : 1); i++){
                    SmackStone stone = new SmackStone(caster, world);
                    stone.setPos(carrierOrigin);
                    stone.setExtraDamage(Math.max(0, potency));
                    stone.setFiery(Math.max(0, burning));
                    // The first stone flies true (inaccuracy 0) and the two extras get inaccuracy
                    // 16, so they scatter.
                    stone.shoot(direction.x, direction.y, direction.z, Math.max(0.1F, velocity) * speed, i == 0 ? 0.0F : 16.0F);
                    result.add(stone);
                }
            }
            case BLOSSOM, MAGMA -> {
                if (enchanted){
                    potency += gearPotency;
                    duration += gearDuration;
                    velocity += gearVelocity / 3.0F;
                }
                // Right staff adds 1.5 for BLOSSOM and 1.0 for MAGMA. For example, gear radius 2
                // on an enchanted focus and a right BLOSSOM staff adds 1 + 1.5 = 2.5.
                radius += (enchanted ? gearRadius / 2.0F : 0.0F) + (right ? focus == BoltFocus.BLOSSOM ? 1.5F : 1.0F : 0.0F);
                // BLOSSOM uses the total radius as its radius, while MAGMA uses it as its whole
                // explosion power, replacing rather than adding to the bomb's own value as
                // Lavaball does.
                SpellThrowableProjectile projectile;
                if (focus == BoltFocus.BLOSSOM){
                    BlossomBall blossom = new BlossomBall(caster, world);
                    blossom.setRadius(Math.max(0.0, radius));
                    blossom.setDuration(Math.max(0, duration));
                    projectile = blossom;
                }
                else {
                    MagmaBomb magma = new MagmaBomb(caster, world);
                    magma.setExplosionPower((float)Math.max(0.0, radius));
                    magma.setDuration(Math.max(0, duration));
                    projectile = magma;
                }
                projectile.setPos(carrierOrigin);
                projectile.setExtraDamage(Math.max(0, potency));
                projectile.setStaff(right);
                // Velocity carries only a third of the gear bonus and is floored at 0.1 before the
                // speed factor.
                projectile.shoot(direction.x, direction.y, direction.z, Math.max(0.1F, velocity) * speed, 0);
                result.add(projectile);
            }
            case VOID_BOMB -> {
                if (enchanted){
                    potency += gearPotency;
                    velocity += gearVelocity / 3.0F;
                }
                // Raised by body height plus one, less the eye offset, plus 0.1; for height 1.8
                // and eye offset 1.62 that is 1.28 above carrierOrigin.
                Vec3 spawnPos = carrierOrigin.add(0.0, caster.getBbHeight() + 1.0F - (caster.getEyeY() - caster.getY()) + 0.1, 0.0);
                for (int i = 0; i < (right ? 3 : 1); i++){
                    VoidShockBomb bomb = new VoidShockBomb(caster, world);
                    bomb.setPos(spawnPos);
                    bomb.setExtraDamage(Math.max(0, potency));
                    // The first bomb flies at full velocity; the extras take half the velocity
                    // plus a random 0 to 1 with inaccuracy 8, so velocity 1.0 gives 0.5 to 1.5
                    // each.
                    bomb.shoot(direction.x, direction.y, direction.z, Math.max(0.1F, i == 0 ? velocity : velocity / 2.0F + world.random.nextFloat()) * speed, i == 0 ? 0.0F : 8.0F);
                    result.add(bomb);
                }
            }
            case SWORD -> {
                // Without a blade the cast yields nothing; create does not wear the blade, since
                // that is left to wearSword.
                ItemStack weapon = sword(caster);
                if (weapon.isEmpty()){
                    return List.of();
                }
                if (enchanted){
                    velocity += gearVelocity / 3.0F;
                }
                SwordProjectile sword = new SwordProjectile(caster, world, weapon);
                // Placed at mid-body height, less the eye offset, plus 0.1; for height 1.8 and eye
                // offset 1.62 that is 0.62 below carrierOrigin.
                sword.setPos(carrierOrigin.add(0.0, caster.getBbHeight() / 2.0F - (caster.getEyeY() - caster.getY()) + 0.1, 0.0));
                // Creative-only pickup keeps survival players from collecting the thrown copy.
                sword.pickup = AbstractArrow.Pickup.CREATIVE_ONLY;
                sword.shoot(direction.x, direction.y, direction.z, Math.max(0.1F, velocity) * speed, 0);
                result.add(sword);
            }
            // A right staff adds 0.5 to the radius and gear adds only a quarter of its radius
            // level.
            case RAZOR_WIND -> {
                if (right){
                    radius += 0.5;
                }
                if (enchanted){
                    radius += gearRadius / 4.0F;
                    potency += gearPotency;
                }
                // A void-type staff gives VoidSlash, any other staff RazorWind.
                SlashProjectile slash = spell.typeStaff(staff, SpellType.VOID) ? new VoidSlash(world, caster) : new RazorWind(world, caster);
                slash.setPos(carrierOrigin.add(0.0, 0.1, 0.0));
                slash.slash(direction, 2.0F * speed);
                // Yaw and pitch follow the direction, so (0, 0, 1) gives yaw 0 and pitch 0, (-1,
                // 0, 0) gives yaw 90, and (0, -1, 0) gives pitch 90.
                slash.setYRot((float)Math.toDegrees(Math.atan2(-direction.x, direction.z)));
                slash.setXRot((float)Math.toDegrees(Math.atan2(-direction.y, Math.sqrt(direction.x * direction.x + direction.z * direction.z))));
                slash.setRadius(0.3F + (float)Math.max(0.0, radius));
                slash.setMaxRadius(slash.getMaxRadius() + (float)Math.max(0.0, radius));
                // Damage is the configured base times the wand damage multiplier plus potency,
                // floored at zero; base 5, multiplier 1 and potency 2 give 7.
                slash.setDamage(Math.max(0.0F, SpellConfig.RazorWindDamage.get().floatValue() * WandUtil.damageMultiply() + potency));
                // The slash lasts 40 ticks.
                slash.setMaxLifeSpan(40);
                result.add(slash);
            }
            default -> throw new IllegalArgumentException("Not an additional projectile: " + focus);
        }
        return result;
    }

    /**
     * Casts a ray of range times the direction's length, with range at least 1, cut short at the
     * first solid block and ignoring fluids. It returns the closest living, non-spectator,
     * non-allied entity along it, or null.
     */
    private static LivingEntity target(ServerLevel world, LivingEntity caster, Vec3 origin, Vec3 direction, int range){
        Vec3 end = origin.add(direction.scale(Math.max(1, range)));
        BlockHitResult block = world.clip(new ClipContext(origin, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, caster));
        if (block.getType() != HitResult.Type.MISS){
            end = block.getLocation();
        }
        // The search box spans the ray grown by one block on every side; the vanilla helper leaves
        // out the caster and keeps the entity nearest to origin.
        EntityHitResult hit = ProjectileUtil.getEntityHitResult(world, caster, origin, end, new AABB(origin, end).inflate(1.0), entity ->
                entity instanceof LivingEntity candidate && candidate.isAlive() && !candidate.isSpectator() && !Allies.areAllies(caster, candidate));
        return hit != null && hit.getEntity() instanceof LivingEntity living ? living : null;
    }

    /**
     * The main hand is checked before the off hand; any SwordItem or item tagged as shootable
     * counts, and EMPTY means neither hand qualifies.
     */
    public static ItemStack sword(LivingEntity caster){
        for (ItemStack stack : List.of(caster.getMainHandItem(), caster.getOffhandItem())){
            if (stack.getItem() instanceof SwordItem || stack.is(ModTags.Items.MAGIC_SWORD_SHOOTABLE)){
                return stack;
            }
        }
        return ItemStack.EMPTY;
    }

    /**
     * Returns true whenever a blade is held, but deals the 10 points of durability damage only
     * when MobUtil.validEntity passes for the caster.
     */
    public static boolean wearSword(LivingEntity caster){
        ItemStack stack = sword(caster);
        if (stack.isEmpty()){
            return false;
        }
        if (MobUtil.validEntity(caster)){
            ItemHelper.hurtAndBreak(stack, 10, caster);
        }
        return true;
    }

    /**
     * Plays the cast sound for the same foci that create handles, and throws for any other focus.
     */
    public static void sound(BoltFocus focus, ServerLevel world, LivingEntity caster){
        Spell spell = (Spell)focus.spell();
        switch (focus){
            case SNARELING_SHOT -> spell.playSound(world, caster, ModSounds.SNARELING_SHOOT.get());
            case SNAP_FUNGUS, BLAST_FUNGUS, BERSERK_FUNGUS -> spell.playSound(world, caster, ModSounds.BLAST_FUNGUS_THROW.get(), 0.5F, 0.75F);
            case GLOW_LIGHT, SOUL_LIGHT -> spell.playSound(world, caster, 1.0F, 1.0F);
            case ICE_STORM -> spell.playSound(world, caster, ModSounds.WIND_BLAST.get(), 1.0F, 0.75F);
            case ICE_SPIKE -> spell.playSound(world, caster, ModSounds.ICE_SPIKE_CAST.get(), 1.0F, spell.projPitch(world.random));
            case LAVABALL -> spell.playSound(world, caster, SoundEvents.GHAST_SHOOT, 2.0F, spell.projPitch(world.random));
            // Steam and bubble casts play no sound here.
            case STEAM, BOUNCY_BUBBLE -> {
            }
            case ELECTRO_ORB -> spell.playSound(world, caster, ModSounds.SHOCK_CAST.get());
            case SURGING -> spell.playSound(world, caster, ModSounds.SHOCK_CAST.get(), 1.0F, spell.projPitch(world.random));
            case SMACK_STONE -> spell.playSound(world, caster, SoundEvents.BASALT_PLACE, 1.0F, spell.projPitch(world.random));
            case BLOSSOM -> spell.playSound(world, caster, ModSounds.BLAST_FUNGUS_THROW.get(), 1.0F, 0.75F);
            case MAGMA -> spell.playSound(world, caster, ModSounds.CAST_SPELL.get());
            // The void bomb plays two sounds, the second half a step lower than the caster's voice
            // pitch.
            case VOID_BOMB -> {
                spell.playSound(world, caster, ModSounds.HEAVY_WOOSH.get(), 3.0F, caster.getVoicePitch());
                spell.playSound(world, caster, ModSounds.TELEPORT_ORB_THROW.get(), 3.0F, caster.getVoicePitch() - 0.5F);
            }
            case SWORD -> spell.playSound(world, caster, 1.0F, 1.0F);
            case RAZOR_WIND -> spell.playSound(world, caster, ModSounds.WIND.get(), 2.0F, 1.5F);
            default -> throw new IllegalArgumentException("Not an additional projectile: " + focus);
        }
    }
}
